// Stand-in for the host: item stats by id, as a test puts them in.
package net.runelite.client.game;

import java.util.HashMap;
import java.util.Map;

public class ItemManager
{
	private final Map<Integer, ItemStats> stats = new HashMap<>();

	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		// allowNote is ignored; RuneLite's manager returns null for a noted item when it is false.
		return stats.get(itemId);
	}

	public void setItemStats(int itemId, ItemStats itemStats)
	{
		stats.put(itemId, itemStats);
	}
}
