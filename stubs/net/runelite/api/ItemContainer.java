// Stand-in for the host: the items of one container, by slot; an empty slot holds an item of id -1.
package net.runelite.api;

public class ItemContainer
{
	private final Item[] items;

	public ItemContainer(int size)
	{
		this.items = new Item[size];
		for (int slot = 0; slot < size; slot++)
		{
			items[slot] = new Item(-1, null, 0, false);
		}
	}

	/** The item in the slot, or null when the slot is empty. */
	public Item getItem(int slot)
	{
		return slot >= 0 && slot < items.length && items[slot].getId() != -1 ? items[slot] : null;
	}

	public Item[] getItems()
	{
		return items;
	}

	public void setItem(int slot, Item item)
	{
		items[slot] = item == null ? new Item(-1, null, 0, false) : item;
	}
}
