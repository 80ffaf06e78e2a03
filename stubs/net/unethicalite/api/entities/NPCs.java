// Stand-in for the host: NPC lookups over the client's NPCs, nearest first; names compare with equals.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * Each overload turns its ids or names into a predicate and hands it to Entities over the client's
 * NPCs; a null point makes getNearest measure from the local player.
 */
public class NPCs
{
	private NPCs()
	{
	}

	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Entities.all(Static.getClient().getNpcs(), filter);
	}

	public static List<NPC> getAll(int... ids)
	{
		return getAll(n -> Entities.idIn(n.getId(), ids));
	}

	public static List<NPC> getAll(String... names)
	{
		return getAll(n -> Entities.nameIn(n.getName(), names));
	}

	public static NPC getNearest(WorldPoint to, Predicate<NPC> filter)
	{
		return Entities.nearest(Static.getClient().getNpcs(), to, filter);
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		return getNearest((WorldPoint) null, filter);
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(n -> Entities.idIn(n.getId(), ids));
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(n -> Entities.nameIn(n.getName(), names));
	}

	public static NPC getNearest(WorldPoint to, String... names)
	{
		return getNearest(to, n -> Entities.nameIn(n.getName(), names));
	}
}
