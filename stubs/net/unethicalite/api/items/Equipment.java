// Stand-in for the host: the worn items, from the client's equipment container.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.unethicalite.client.Static;

public class Equipment
{
	private Equipment()
	{
	}

	private static ItemContainer container()
	{
		return Static.getClient().getItemContainer(InventoryID.EQUIPMENT);
	}

	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		return container().getItem(slot.getSlotIdx());
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return Arrays.stream(container().getItems()).filter(i -> i.getId() != -1).anyMatch(filter);
	}
}
