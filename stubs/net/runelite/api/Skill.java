// Stand-in for the host: the skills the plugin reads.
package net.runelite.api;

/**
 * Only eight of RuneLite's skills.
 */
public enum Skill
{
	ATTACK,
	DEFENCE,
	STRENGTH,
	HITPOINTS,
	RANGED,
	PRAYER,
	MAGIC,
	MINING
}
