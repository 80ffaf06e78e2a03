// Stand-in for the host: the loaded scene, laid out as tiles from the client's objects.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Scene
{
	private final Tile[][][] tiles;

	Scene(Client client)
	{
		int baseX = client.getBaseX();
		int baseY = client.getBaseY();
		int width = 0;
		int height = 0;
		for (int r : client.getMapRegions())
		{
			width = Math.max(width, ((r >> 8) << 6) - baseX + 64);
			height = Math.max(height, ((r & 0xff) << 6) - baseY + 64);
		}
		tiles = new Tile[4][width][height];
		for (int z = 0; z < 4; z++)
		{
			for (int x = 0; x < width; x++)
			{
				for (int y = 0; y < height; y++)
				{
					tiles[z][x][y] = new Tile();
				}
			}
		}
		// Only ground and game objects are placed on tiles; RuneLite's tiles also hold wall and
		// decorative objects.
		for (TileObject o : client.getObjects())
		{
			WorldPoint p = o.getWorldLocation();
			int x = p.getX() - baseX;
			int y = p.getY() - baseY;
			if (x < 0 || y < 0 || x >= width || y >= height)
			{
				continue;
			}
			Tile tile = tiles[p.getPlane()][x][y];
			if (o instanceof GroundObject)
			{
				tile.setGroundObject((GroundObject) o);
			}
			else if (o instanceof GameObject)
			{
				tile.addGameObject((GameObject) o);
			}
		}
	}

	public Tile[][][] getTiles()
	{
		return tiles;
	}
}
