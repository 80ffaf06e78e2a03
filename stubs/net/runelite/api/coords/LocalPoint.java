// Stand-in for the host: a point in the loaded scene, 128 units a tile, tile centres at 64.
package net.runelite.api.coords;

import net.runelite.api.Client;

public class LocalPoint
{
	private final int x;
	private final int y;

	public LocalPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public static LocalPoint fromWorld(Client client, WorldPoint point)
	{
		if (point == null || !client.isLoaded(point))
		{
			return null;
		}
		return new LocalPoint(((point.getX() - client.getBaseX()) << 7) + 64, ((point.getY() - client.getBaseY()) << 7) + 64);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof LocalPoint && ((LocalPoint) o).x == x && ((LocalPoint) o).y == y;
	}

	@Override
	public int hashCode()
	{
		return 31 * x + y;
	}
}
