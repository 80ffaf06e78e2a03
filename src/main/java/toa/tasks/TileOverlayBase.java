/*
 * Gives tile overlays a shared way to paint one tile: the local point is projected to its canvas
 * polygon and drawn with one colour for both outline and fill. The dynamic position and the layer
 * under widgets are set in the constructor, and the client comes from field injection.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;

/**
 * Base of the overlays that mark single tiles. Sets the dynamic position and the layer under the
 * widgets, which subclasses may set again.
 */
public abstract class TileOverlayBase extends Overlay {

    /**
     * Field injection fills this after the constructor has run, so it cannot be used inside the
     * constructor.
     */
    @Inject
    protected Client client;

    protected TileOverlayBase(TOAConfig config) {
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    // Outlines and fills the tile in the given colour; a tile with no canvas polygon is skipped.
    protected void drawLocalTile(Graphics2D graphics, Color color, LocalPoint localPoint) {
        if (localPoint == null) {
            return;
        }

        Polygon polygon = Perspective.getCanvasTilePoly(client, localPoint);
        if (polygon == null) {
            return;
        }

        // Fill and outline share one colour, so the fill is as opaque as the colour's alpha;
        // callers pass a low alpha to keep the tile see-through.
        OverlayUtil.renderPolygon(graphics, polygon, color, color, new BasicStroke(1));
    }
}
