// Stand-in for the host: a rectangle of tiles on one plane, given by its south-west corner and size.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Locatable;

public class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(int x, int y, int width, int height, int plane)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
	}

	public int getX()
	{
		return x;
	}

	public int getWidth()
	{
		return width;
	}

	public boolean contains(WorldPoint p)
	{
		return p != null && p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
	}

	public boolean contains(Locatable l)
	{
		return contains(l.getWorldLocation());
	}

	/** Chebyshev distance from the nearest tile of this area to the point (0 inside). */
	public int distanceTo2D(WorldPoint p)
	{
		int dx = Math.max(Math.max(x - p.getX(), p.getX() - (x + width - 1)), 0);
		int dy = Math.max(Math.max(y - p.getY(), p.getY() - (y + height - 1)), 0);
		return Math.max(dx, dy);
	}

	public int distanceTo(Locatable l)
	{
		WorldPoint p = l.getWorldLocation();
		return p.getPlane() != plane ? Integer.MAX_VALUE : distanceTo2D(p);
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + (width - 1) / 2, y + (height - 1) / 2, plane);
	}

	/** True when the point is next to the area along a side, not on it and not diagonal. */
	public boolean isInMeleeDistance(WorldPoint p)
	{
		if (p == null || p.getPlane() != plane || contains(p))
		{
			return false;
		}
		boolean besideX = p.getX() >= x && p.getX() < x + width && (p.getY() == y - 1 || p.getY() == y + height);
		boolean besideY = p.getY() >= y && p.getY() < y + height && (p.getX() == x - 1 || p.getX() == x + width);
		return besideX || besideY;
	}

	/** The area grown by n tiles on every side. */
	public WorldArea offset(int n)
	{
		return new WorldArea(x - n, y - n, width + 2 * n, height + 2 * n, plane);
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int dx = 0; dx < width; dx++)
		{
			for (int dy = 0; dy < height; dy++)
			{
				list.add(new WorldPoint(x + dx, y + dy, plane));
			}
		}
		return list;
	}
}
