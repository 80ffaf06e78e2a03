// Stand-in for the host: the overlays drawn each frame.
package net.runelite.client.ui.overlay;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class OverlayManager
{
	private final List<Overlay> overlays = new ArrayList<>();

	public boolean add(Overlay overlay)
	{
		return overlays.add(overlay);
	}

	public boolean remove(Overlay overlay)
	{
		return overlays.remove(overlay);
	}

	public List<Overlay> getOverlays()
	{
		return overlays;
	}

	/** Draws every overlay once, as a frame does; an overlay that throws is logged and skipped. */
	public void render(Graphics2D graphics)
	{
		for (Overlay overlay : new ArrayList<>(overlays))
		{
			try
			{
				overlay.render(graphics);
			}
			catch (RuntimeException e)
			{
				System.err.println("Exception in overlay " + overlay.getClass().getSimpleName() + ": " + e);
			}
		}
	}
}
