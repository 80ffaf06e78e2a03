// Stand-in for the host: a tile of the world. Instances are laid on their template tiles here,
// so the instance mappings are the identity.
package net.runelite.api.coords;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.unethicalite.api.movement.Reachable;

public class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWorldX()
	{
		return x;
	}

	public int getWorldY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	public WorldPoint getWorldLocation()
	{
		return this;
	}

	public int getRegionID()
	{
		return ((x >> 6) << 8) | (y >> 6);
	}

	public WorldPoint dx(int d)
	{
		return new WorldPoint(x + d, y, plane);
	}

	public WorldPoint dy(int d)
	{
		return new WorldPoint(x, y + d, plane);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}

	/** The square of tiles within the radius around this point. */
	public WorldArea createWorldArea(int radius)
	{
		return new WorldArea(x - radius, y - radius, 2 * radius + 1, 2 * radius + 1, plane);
	}

	/** The area of the given size with this point as its south-west corner. */
	public WorldArea createWorldArea(int width, int height)
	{
		return new WorldArea(this, width, height);
	}

	/** Chebyshev distance on the same plane; Integer.MAX_VALUE across planes. */
	public int distanceTo(WorldPoint other)
	{
		return other.plane != plane ? Integer.MAX_VALUE : distanceTo2D(other);
	}

	public int distanceTo(Locatable other)
	{
		return distanceTo(other.getWorldLocation());
	}

	public int distanceTo2D(WorldPoint other)
	{
		return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}

	public double distanceTo2DHypotenuse(WorldPoint other)
	{
		return Math.hypot(x - other.x, y - other.y);
	}

	public double distanceToHypotenuse(WorldPoint other)
	{
		return other.plane != plane ? Double.MAX_VALUE : distanceTo2DHypotenuse(other);
	}

	public boolean isInScene(Client client)
	{
		return client.isLoaded(this);
	}

	/** The shortest walk over walkable tiles, this tile first; empty when there is none. */
	public List<WorldPoint> pathTo(Client client, WorldPoint goal)
	{
		if (!client.isLoaded(this) || !client.isLoaded(goal))
		{
			return Collections.emptyList();
		}
		Map<WorldPoint, WorldPoint> from = new HashMap<>();
		Deque<WorldPoint> open = new ArrayDeque<>();
		from.put(this, this);
		open.add(this);
		while (!open.isEmpty())
		{
			WorldPoint p = open.poll();
			if (p.equals(goal))
			{
				List<WorldPoint> path = new ArrayList<>();
				for (WorldPoint q = goal; !q.equals(this); q = from.get(q))
				{
					path.add(q);
				}
				path.add(this);
				Collections.reverse(path);
				return path;
			}
			for (int dx = -1; dx <= 1; dx++)
			{
				for (int dy = -1; dy <= 1; dy++)
				{
					WorldPoint n = new WorldPoint(p.x + dx, p.y + dy, plane);
					if (!from.containsKey(n) && client.isLoaded(n) && Reachable.isWalkable(n))
					{
						from.put(n, p);
						open.add(n);
					}
				}
			}
		}
		return Collections.emptyList();
	}

	/** Steps of the shortest walk to the goal; Integer.MAX_VALUE when it can't be reached. */
	public int distanceToPath(Client client, WorldPoint goal)
	{
		List<WorldPoint> path = pathTo(client, goal);
		return path.isEmpty() ? Integer.MAX_VALUE : path.size() - 1;
	}

	public static WorldPoint fromLocal(Client client, LocalPoint lp)
	{
		return new WorldPoint(client.getBaseX() + (lp.getX() >> 7), client.getBaseY() + (lp.getY() >> 7), client.getPlane());
	}

	public static WorldPoint fromLocalInstance(Client client, LocalPoint lp)
	{
		// This returns fromLocal's tile, unlike RuneLite, which maps a tile inside an instance
		// back to the template tile its chunk was copied from.
		return fromLocal(client, lp);
	}

	public static WorldPoint fromScene(Client client, int x, int y, int plane)
	{
		return new WorldPoint(client.getBaseX() + x, client.getBaseY() + y, plane);
	}

	public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint point)
	{
		// This gives the point alone, unlike RuneLite, which for a template tile returns each
		// instance tile that copies it, so none or several when instanced.
		return Collections.singletonList(point);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y && ((WorldPoint) o).plane == plane;
	}

	@Override
	public int hashCode()
	{
		return (x * 31 + y) * 31 + plane;
	}

	@Override
	public String toString()
	{
		return "WorldPoint(" + x + ", " + y + ", " + plane + ")";
	}
}
