// Stand-in for the host: object lookups over the client's objects, nearest first; names compare with equals.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects
{
	private TileObjects()
	{
	}

	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Entities.all(Static.getClient().getObjects(), filter);
	}

	public static List<TileObject> getAll(int... ids)
	{
		return getAll(o -> Entities.idIn(o.getId(), ids));
	}

	public static List<TileObject> getAll(String... names)
	{
		return getAll(o -> Entities.nameIn(o.getName(), names));
	}

	public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter)
	{
		return Entities.nearest(Static.getClient().getObjects(), to, filter);
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return getNearest((WorldPoint) null, filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(o -> Entities.idIn(o.getId(), ids));
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Entities.nameIn(o.getName(), names));
	}

	public static TileObject getNearest(WorldPoint to, int... ids)
	{
		return getNearest(to, o -> Entities.idIn(o.getId(), ids));
	}

	public static TileObject getFirstAt(WorldPoint point, String... names)
	{
		return Static.getClient().getObjects().stream()
			.filter(o -> o.getWorldLocation().equals(point) && Entities.nameIn(o.getName(), names))
			.findFirst().orElse(null);
	}
}
