// Stand-in for the host: an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * Has no quantity, which RuneLite's TileItem reports.
 */
public class TileItem implements Locatable
{
	private final int id;
	private final String name;
	private final WorldPoint worldLocation;
	private final boolean tradable;
	private final String[] actions;

	public TileItem(int id, String name, WorldPoint worldLocation, boolean tradable, String... actions)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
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

	@Override
	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	public boolean isTradable()
	{
		return tradable;
	}

	public void interact(String... wanted)
	{
		Actions.interact(this, actions, wanted);
	}

	@Override
	public String toString()
	{
		return "TileItem " + id + " " + name + " at " + worldLocation;
	}
}
