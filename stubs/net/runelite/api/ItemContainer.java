// Stand-in for the host: the items of one container, by slot.
package net.runelite.api;

public class ItemContainer
{
	private final Item[] items;

	public ItemContainer(int size)
	{
		this.items = new Item[size];
	}

	public Item getItem(int slot)
	{
		return slot >= 0 && slot < items.length ? items[slot] : null;
	}

	public Item[] getItems()
	{
		return items;
	}

	public void setItem(int slot, Item item)
	{
		items[slot] = item;
	}
}
