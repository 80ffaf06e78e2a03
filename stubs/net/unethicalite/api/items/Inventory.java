// Stand-in for the host: the 28-slot inventory, from the client's inventory items; names compare with equals.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory
{
	private static final int SIZE = 28;

	private Inventory()
	{
	}

	private static Predicate<Item> ids(int... ids)
	{
		return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId());
	}

	public static List<Item> getAll(Predicate<Item> filter)
	{
		return Static.getClient().getInventory().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<Item> getAll(int... ids)
	{
		return getAll(ids(ids));
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return Static.getClient().getInventory().stream().filter(filter).findFirst().orElse(null);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(ids(ids));
	}

	public static Item getFirst(String... names)
	{
		return getFirst(i -> names != null && Arrays.stream(names).anyMatch(n -> n != null && Objects.equals(n, i.getName())));
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	public static int getCount(int... ids)
	{
		return getAll(ids).stream().mapToInt(Item::getQuantity).sum();
	}

	public static int getFreeSlots()
	{
		return SIZE - Static.getClient().getInventory().size();
	}

	public static boolean isFull()
	{
		return getFreeSlots() <= 0;
	}
}
