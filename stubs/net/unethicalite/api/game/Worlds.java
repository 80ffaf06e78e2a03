// Stand-in for the host: the world list and world hopping.
package net.unethicalite.api.game;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public class Worlds
{
	private Worlds()
	{
	}

	public static World getCurrentWorld()
	{
		return Static.getClient().getCurrentWorld();
	}

	/** A random world of the list that passes the filter, or null. */
	public static World getRandom(Predicate<World> filter)
	{
		List<World> worlds = Static.getClient().getWorlds().stream().filter(filter).collect(Collectors.toList());
		return worlds.isEmpty() ? null : worlds.get(ThreadLocalRandom.current().nextInt(worlds.size()));
	}

	public static void hopTo(World world)
	{
		Static.getClient().setCurrentWorld(world);
		Static.getClient().click(world, "Hop", null);
	}

	public static boolean isHopperOpen()
	{
		return Static.getClient().isHopperOpen();
	}

	public static void openHopper()
	{
		Static.getClient().setHopperOpen(true);
	}
}
