// Stand-in for the host: a flat projection of the scene onto the canvas, so overlays draw on an image.
// Each tile is TILE pixels square; north is up.
package net.runelite.api;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class Perspective
{
	private static final int TILE = 8;
	private static final int SCENE = 192;

	private Perspective()
	{
	}

	/**
	 * Ignores the client and the height and projects onto a flat grid, where RuneLite projects
	 * through the camera using both.
	 */
	public static Point localToCanvas(Client client, LocalPoint lp, int height)
	{
		if (lp == null)
		{
			return null;
		}
		return new Point(lp.getX() * TILE / 128, (SCENE * 128 - lp.getY()) * TILE / 128);
	}

	public static Polygon getCanvasTilePoly(Client client, LocalPoint lp)
	{
		return lp == null ? null : tileAreaPoly(client, lp, 1);
	}

	static Polygon tileAreaPoly(Client client, LocalPoint lp, int size)
	{
		Point c = localToCanvas(client, lp, 0);
		int half = TILE / 2;
		int x0 = c.getX() - half;
		int y1 = c.getY() + half;
		int x1 = x0 + size * TILE;
		int y0 = y1 - size * TILE;
		return new Polygon(new int[]{x0, x1, x1, x0}, new int[]{y1, y1, y0, y0}, 4);
	}

	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint lp, String text, int height)
	{
		Point c = localToCanvas(client, lp, height);
		if (c == null || text == null)
		{
			return null;
		}
		FontMetrics metrics = graphics.getFontMetrics();
		return new Point(c.getX() - metrics.stringWidth(text) / 2, c.getY() + metrics.getAscent() / 2);
	}

	public static Point tileCenter(Client client, WorldPoint point)
	{
		return localToCanvas(client, LocalPoint.fromWorld(client, point), 0);
	}
}
