// Stand-in for the host: combat state, read from the client's skills and varps
// (hitpoints; varp 300 special energy ×10, varp 301 special toggled, varp 102 poison, varp 43 attack style).
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.client.Static;

public class Combat
{
	private Combat()
	{
	}

	public enum AttackStyle
	{
		FIRST,
		SECOND,
		THIRD,
		FOURTH;

		public WidgetInfo getWidgetInfo()
		{
			return new WidgetInfo(593, 5 + 4 * ordinal());
		}
	}

	public static AttackStyle getAttackStyle()
	{
		return AttackStyle.values()[Math.floorMod(Vars.getVarp(43), AttackStyle.values().length)];
	}

	public static int getCurrentHealth()
	{
		return Static.getClient().getBoostedSkillLevel(Skill.HITPOINTS);
	}

	public static int getMissingHealth()
	{
		return Static.getClient().getRealSkillLevel(Skill.HITPOINTS) - getCurrentHealth();
	}

	public static int getSpecEnergy()
	{
		return Vars.getVarp(300) / 10;
	}

	public static boolean isSpecEnabled()
	{
		return Vars.getVarp(301) == 1;
	}

	public static void toggleSpec()
	{
		Static.getClient().setVarp(301, isSpecEnabled() ? 0 : 1);
	}

	public static boolean isPoisoned()
	{
		return Vars.getVarp(102) > 0;
	}

	public static boolean isVenomed()
	{
		return Vars.getVarp(102) >= 1000000;
	}
}
