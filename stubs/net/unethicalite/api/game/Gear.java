// Stand-in for the host: gear swaps. swapTo clicks wear/wield on each listed item in the inventory; an item
// whose stats in the item manager give its equipment slot moves into that slot, and what the slot held into the inventory.
package net.unethicalite.api.game;

import java.util.Arrays;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.game.ItemStats;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class Gear
{
	private Gear()
	{
	}

	/** The ids of the setup chosen in the box; none when nothing is chosen. */
	public static int[] matching(ConfigStorageBox<EquipmentSetup> box)
	{
		EquipmentSetup setup = box == null ? null : box.selected(EquipmentSetup.class);
		return setup == null ? new int[0] : setup.getIds();
	}

	/** True when every listed item is worn. */
	public static boolean isEquipped(int... ids)
	{
		return Arrays.stream(ids).allMatch(id -> Equipment.contains(i -> i.getId() == id));
	}

	public static void swapTo(int... ids)
	{
		for (Item item : Inventory.getAll(ids))
		{
			if (item.hasAction("Wear", "Wield", "Equip"))
			{
				item.interact("Wear", "Wield", "Equip");
				wear(item);
			}
		}
	}

	private static void wear(Item item)
	{
		ItemStats stats = Static.getItemManager().getItemStats(item.getId(), false);
		if (stats == null)
		{
			return;
		}
		int slot = stats.getEquipment().getSlot();
		ItemContainer worn = Static.getClient().getItemContainer(InventoryID.EQUIPMENT);
		Item previous = worn.getItem(slot);
		Static.getClient().getInventory().remove(item);
		if (previous != null)
		{
			Static.getClient().getInventory().add(previous);
		}
		worn.setItem(slot, item);
	}
}
