/*
 * Draws outlines in the game scene each frame for whatever ActionTracker currently tracks: yellow
 * tile outlines for tile objects and orange convex hulls for NPCs. The overlay keeps no state of
 * its own and reads the tracker's collections on every render, so changes to those collections
 * show up on the next frame.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class HighlightOverlay extends Overlay {

    private final Client client;
    private final ActionTracker actionTracker;
    private final TOAConfig config;

    @Inject
    protected HighlightOverlay(Client client, ActionTracker actionTracker, TOAConfig config) {
        this.client = client;
        this.actionTracker = actionTracker;
        this.config = config;
        // High priority, dynamic position and the under-widgets layer place the outlines in the
        // scene beneath interface panels.
        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // Tile objects are drawn first, so NPC hulls are painted over them where they overlap.
        drawTileObjects(graphics);
        drawNpcHulls(graphics);
        return null;
    }

    private void drawNpcHulls(Graphics2D graphics) {
        for (NPC npc : actionTracker.getTrackedNpcs()) {
            Shape hull = npc.getConvexHull();
            // NPCs with no available hull are skipped rather than drawn.
            if(hull != null) {
                OverlayUtil.renderPolygon(graphics, hull, ColorScheme.BRAND_ORANGE, new BasicStroke(1));
            }
        }
    }

    private void drawTileObjects(Graphics2D graphics) {

        for (TileObject object : actionTracker.getTileObjects()) {
            Polygon polygon = object.getCanvasTilePoly();
            // Objects with no canvas tile polygon are skipped.
            if(polygon == null) continue;
            OverlayUtil.renderPolygon(graphics, polygon, ColorScheme.BRAND_YELLOW, new BasicStroke(1));

        }
    }
}
