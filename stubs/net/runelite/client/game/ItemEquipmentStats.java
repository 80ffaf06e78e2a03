// Stand-in for the host: equipment stats of an item.
package net.runelite.client.game;

public class ItemEquipmentStats
{
	private final boolean twoHanded;

	public ItemEquipmentStats(boolean twoHanded)
	{
		this.twoHanded = twoHanded;
	}

	public boolean isTwoHanded()
	{
		return twoHanded;
	}
}
