package toa.internal;

import com.google.inject.Inject;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Singleton;

import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import toa.tasks.HitsplatTracker;

// Shows the damage HitsplatTracker adds up on the current target.
@Singleton
public class InfoOverlay extends OverlayPanel {
	private final HitsplatTracker hitsplats;

	@Inject
	protected InfoOverlay(final HitsplatTracker hitsplats) {
		this.hitsplats = hitsplats;

		setPosition(OverlayPosition.TOP_LEFT);
		setPriority(OverlayPriority.LOW);
	}

	@Override
	public Dimension render(final Graphics2D graphics) {
		panelComponent.getChildren().add(LineComponent.builder()
			.left("Damage")
			.right(String.valueOf(hitsplats.getTotalDamage()))
			.build());

		return super.render(graphics);
	}
}
