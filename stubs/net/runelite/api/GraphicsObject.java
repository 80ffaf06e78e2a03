// Stand-in for the host: a spot graphic on a tile, playing frame by frame.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public class GraphicsObject
{
	private final int id;
	private final LocalPoint location;
	private int frame;

	public GraphicsObject(int id, LocalPoint location)
	{
		this.id = id;
		this.location = location;
	}

	public int getId()
	{
		return id;
	}

	public LocalPoint getLocation()
	{
		return location;
	}

	public int getFrame()
	{
		return frame;
	}

	public void setFrame(int frame)
	{
		this.frame = frame;
	}
}
