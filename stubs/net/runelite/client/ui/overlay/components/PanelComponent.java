// Stand-in for the host: a vertical panel of components.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent implements LayoutableRenderableEntity
{
	private final List<LayoutableRenderableEntity> children = new ArrayList<>();

	public List<LayoutableRenderableEntity> getChildren()
	{
		return children;
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// Stacks children with no background, border or gap, which RuneLite's panel adds.
		int width = 0;
		int height = 0;
		for (LayoutableRenderableEntity child : children)
		{
			graphics.translate(0, height);
			Dimension d = child.render(graphics);
			graphics.translate(0, -height);
			width = Math.max(width, d.width);
			height += d.height;
		}
		return new Dimension(width, height);
	}
}
