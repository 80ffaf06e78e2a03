package toa.internal;

import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.client.ui.overlay.Overlay;

// What this overlay showed is in no file, so it draws nothing.
public class InfoOverlay extends Overlay {

    @Override
    public Dimension render(Graphics2D graphics) {
        return null;
    }
}
