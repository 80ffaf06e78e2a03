// Stand-in for the host: an item in the inventory, the equipment or the bank.
package net.runelite.api;

import java.util.function.Predicate;
import net.unethicalite.client.Static;

public class Item
{
	private final int id;
	private final String name;
	private final int quantity;
	private final boolean tradable;
	private final String[] actions;

	public Item(int id, String name, int quantity, boolean tradable, String... actions)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.tradable = tradable;
		this.actions = actions;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public boolean isTradable()
	{
		return tradable;
	}

	public boolean hasAction(String... wanted)
	{
		return Actions.pick(actions, wanted) != null;
	}

	public boolean hasAction(Predicate<String> test)
	{
		return Actions.has(actions, test);
	}

	public void interact(String... wanted)
	{
		Actions.interact(this, actions, wanted);
	}

	public void useOn(TileObject object)
	{
		// Only a "Use" click with its target is recorded on the stub client, where the host's item
		// sends the game's use-on menu action instead.
		Static.getClient().click(this, "Use", object);
	}

	public void useOn(NPC npc)
	{
		Static.getClient().click(this, "Use", npc);
	}

	public void useOn(Item item)
	{
		Static.getClient().click(this, "Use", item);
	}

	@Override
	public String toString()
	{
		return "Item " + id + " " + name + " x" + quantity;
	}
}
