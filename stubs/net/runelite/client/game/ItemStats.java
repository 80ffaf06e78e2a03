// Stand-in for the host: the stats of an item.
package net.runelite.client.game;

public class ItemStats
{
	private final ItemEquipmentStats equipment;

	public ItemStats(ItemEquipmentStats equipment)
	{
		this.equipment = equipment;
	}

	public ItemEquipmentStats getEquipment()
	{
		return equipment;
	}
}
