// Stand-in for the host: something drawn over the game each frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;

/**
 * Layer, position and priority start null and are only stored, never read, unlike RuneLite's
 * Overlay, which gives them defaults and getters.
 */
public abstract class Overlay implements LayoutableRenderableEntity
{
	private OverlayLayer layer;
	private OverlayPosition position;
	private OverlayPriority priority;

	@Override
	public abstract Dimension render(Graphics2D graphics);

	public void setLayer(OverlayLayer layer)
	{
		this.layer = layer;
	}

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	public void setPriority(OverlayPriority priority)
	{
		this.priority = priority;
	}
}
