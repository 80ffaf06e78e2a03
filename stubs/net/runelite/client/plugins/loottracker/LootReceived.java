// Stand-in for the host: the loot tracker's event for loot received from a source.
package net.runelite.client.plugins.loottracker;

import java.util.Collection;
import net.runelite.client.game.ItemStack;

public class LootReceived
{
	private final String name;
	private final Collection<ItemStack> items;

	public LootReceived(String name, Collection<ItemStack> items)
	{
		this.name = name;
		this.items = items;
	}

	public String getName()
	{
		return name;
	}

	public Collection<ItemStack> getItems()
	{
		return items;
	}
}
