// Stand-in for the host: drawing helpers for overlays.
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import net.runelite.api.Point;

public class OverlayUtil
{
	private OverlayUtil()
	{
	}

	public static void renderPolygon(Graphics2D graphics, Shape poly, Color color)
	{
		renderPolygon(graphics, poly, color, new Color(0, 0, 0, 50), new BasicStroke(2));
	}

	public static void renderPolygon(Graphics2D graphics, Shape poly, Color color, Stroke stroke)
	{
		renderPolygon(graphics, poly, color, new Color(0, 0, 0, 50), stroke);
	}

	public static void renderPolygon(Graphics2D graphics, Shape poly, Color color, Color fillColor, Stroke stroke)
	{
		graphics.setColor(color);
		Stroke original = graphics.getStroke();
		graphics.setStroke(stroke);
		graphics.draw(poly);
		graphics.setColor(fillColor);
		graphics.fill(poly);
		graphics.setStroke(original);
	}

	public static void renderTextLocation(Graphics2D graphics, Point location, String text, Color color)
	{
		if (location == null || text == null || text.isEmpty())
		{
			return;
		}
		graphics.setColor(color);
		// Draws no shadow; RuneLite's version first draws the text in black one pixel down and
		// right.
		graphics.drawString(text, location.getX(), location.getY());
	}
}
