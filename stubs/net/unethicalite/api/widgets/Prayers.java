// Stand-in for the host: prayers on and off, and prayer points (the boosted prayer level).
package net.unethicalite.api.widgets;

import java.util.List;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Prayers
{
	private Prayers()
	{
	}

	public static int getPoints()
	{
		return Static.getClient().getBoostedSkillLevel(Skill.PRAYER);
	}

	public static boolean isEnabled(Prayer prayer)
	{
		return Static.getClient().getActivePrayers().contains(prayer);
	}

	public static boolean anyActive()
	{
		return !Static.getClient().getActivePrayers().isEmpty();
	}

	public static void toggle(Prayer prayer)
	{
		if (!Static.getClient().getActivePrayers().remove(prayer))
		{
			Static.getClient().getActivePrayers().add(prayer);
		}
	}

	/** Flicks the listed prayers: each is switched off and on again within the tick, so all of them end up on. */
	public static void flick(List<Prayer> prayers)
	{
		Static.getClient().getActivePrayers().addAll(prayers);
	}

	public static void disableAll()
	{
		Static.getClient().getActivePrayers().clear();
	}
}
