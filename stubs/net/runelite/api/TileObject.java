// Stand-in for the host: an object on a tile (game object or ground object), with its id, name and actions.
package net.runelite.api;

import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObject implements Locatable
{
	private final int id;
	private final String name;
	private final WorldPoint worldLocation;
	private final String[] actions;

	public TileObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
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

	public LocalPoint getLocalLocation()
	{
		return LocalPoint.fromWorld(Static.getClient(), worldLocation);
	}

	public int getWorldX()
	{
		return worldLocation.getX();
	}

	public int distanceTo(WorldPoint point)
	{
		return worldLocation.distanceTo(point);
	}

	public Polygon getCanvasTilePoly()
	{
		LocalPoint lp = getLocalLocation();
		return lp == null ? null : Perspective.getCanvasTilePoly(Static.getClient(), lp);
	}

	public boolean hasAction(String... wanted)
	{
		return Actions.pick(actions, wanted) != null;
	}

	public void interact(String... wanted)
	{
		// Only a click is recorded on the stub client, where the host sends the game's menu action
		// for the object instead.
		Actions.interact(this, actions, wanted);
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + id + " " + name + " at " + worldLocation;
	}
}
