// Stand-in for the host: a saved gear setup, the item ids it wears.
package net.runelite.client.plugins.squire.equipment;

public class EquipmentSetup
{
	private final int[] ids;

	public EquipmentSetup(int... ids)
	{
		this.ids = ids;
	}

	public int[] getIds()
	{
		return ids;
	}
}
