// Stand-in for the host: equipment slots, by their index in the equipment container.
package net.runelite.api;

/**
 * Only two of RuneLite's slots.
 */
public enum EquipmentInventorySlot
{
	WEAPON(3),
	SHIELD(5);

	private final int slotIdx;

	EquipmentInventorySlot(int slotIdx)
	{
		this.slotIdx = slotIdx;
	}

	public int getSlotIdx()
	{
		return slotIdx;
	}
}
