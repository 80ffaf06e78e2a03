// Stand-in for the host: prayers on and off, and prayer points (the boosted prayer level). A protection
// prayer turned on turns the other protection prayers off.
package net.unethicalite.api.widgets;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Prayers
{
	private static final Set<Prayer> PROTECTION = EnumSet.of(Prayer.PROTECT_FROM_MAGIC, Prayer.PROTECT_FROM_MISSILES, Prayer.PROTECT_FROM_MELEE);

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
			turnOn(prayer);
		}
	}

	/** Flicks the listed prayers within the tick: afterwards the listed ones are on and no other. */
	public static void flick(List<Prayer> prayers)
	{
		disableAll();
		prayers.forEach(Prayers::turnOn);
	}

	private static void turnOn(Prayer prayer)
	{
		if (PROTECTION.contains(prayer))
		{
			Static.getClient().getActivePrayers().removeAll(PROTECTION);
		}
		Static.getClient().getActivePrayers().add(prayer);
	}

	public static void disableAll()
	{
		Static.getClient().getActivePrayers().clear();
	}
}
