// Stand-in for the host: what a boosting potion adds to a skill.
package net.unethicalite.api.game;

import java.util.Arrays;
import net.runelite.api.Skill;

public enum BoostingPotion
{
	SUPER_COMBAT_POTION(5, 15, Skill.ATTACK, Skill.STRENGTH, Skill.DEFENCE),
	RANGING_POTION(4, 10, Skill.RANGED),
	MAGIC_POTION(4, 0, Skill.MAGIC);

	private final Skill[] skills;
	private final int base;
	private final int percent;

	BoostingPotion(int base, int percent, Skill... skills)
	{
		this.skills = skills;
		this.base = base;
		this.percent = percent;
	}

	/** The boost on the given skill at the player's real level; 0 for a skill it does not boost. */
	public int getBoostAmount(Skill target)
	{
		return Arrays.asList(skills).contains(target) ? base + Skills.getLevel(target) * percent / 100 : 0;
	}
}
