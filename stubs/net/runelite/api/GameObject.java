// Stand-in for the host: a game object, which may cover more than one tile and faces an orientation.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

/**
 * RuneLite declares GameObject as an interface; here it is a class whose size and orientation come
 * from setters.
 */
public class GameObject extends TileObject
{
	private int sizeX = 1;
	private int sizeY = 1;
	private int orientation;

	public GameObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		super(id, name, worldLocation, actions);
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public void setSize(int sizeX, int sizeY)
	{
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(getWorldLocation(), sizeX, sizeY);
	}
}
