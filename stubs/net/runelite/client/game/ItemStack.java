// Stand-in for the host: an item id in a loot event.
package net.runelite.client.game;

public class ItemStack
{
	private final int id;

	public ItemStack(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
