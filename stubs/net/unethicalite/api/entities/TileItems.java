// Stand-in for the host: ground item lookups over the client's ground items, nearest first.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
	private TileItems()
	{
	}

	public static List<TileItem> getAll()
	{
		return getAll(i -> true);
	}

	public static List<TileItem> getAll(Predicate<TileItem> filter)
	{
		return Entities.all(Static.getClient().getTileItems(), filter);
	}

	public static TileItem getNearest(int... ids)
	{
		return Entities.nearest(Static.getClient().getTileItems(), null, i -> Entities.idIn(i.getId(), ids));
	}
}
