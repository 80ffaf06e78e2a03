// Stand-in for the host: equipment stats of an item: the equipment slot it is worn in, and whether it takes both hands.
package net.runelite.client.game;

public class ItemEquipmentStats
{
	private final int slot;
	private final boolean twoHanded;

	public ItemEquipmentStats(int slot, boolean twoHanded)
	{
		this.slot = slot;
		this.twoHanded = twoHanded;
	}

	/** The index of the equipment slot, as EquipmentInventorySlot.getSlotIdx(). */
	public int getSlot()
	{
		return slot;
	}

	public boolean isTwoHanded()
	{
		return twoHanded;
	}
}
