// Stand-in for the host: what a boosting potion adds to a skill.
package net.unethicalite.api.game;

import net.runelite.api.Skill;

public enum BoostingPotion
{
	RANGING_POTION(Skill.RANGED, 4, 10);

	private final Skill skill;
	private final int base;
	private final int percent;

	BoostingPotion(Skill skill, int base, int percent)
	{
		this.skill = skill;
		this.base = base;
		this.percent = percent;
	}

	/** The boost on the given skill at the player's real level; 0 for a skill it does not boost. */
	public int getBoostAmount(Skill target)
	{
		return target == skill ? base + Skills.getLevel(target) * percent / 100 : 0;
	}
}
