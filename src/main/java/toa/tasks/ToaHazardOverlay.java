/*
 * Paints PhaseState onto the game view on each frame. Path points become outlined tiles numbered
 * by position, and marked objects become solid tiles. Obelisk tiles are numbered in lit order, and
 * the ground objects of both maps carry their stored numbers. Each layer converts world tiles to
 * local and canvas points and skips any that fall outside the scene or off the canvas.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

/**
 * Draws four layers from PhaseState: path points, marked objects, ordered points, then numbered
 * ground objects. Later layers paint over earlier ones.
 */
public class ToaHazardOverlay extends TileOverlayBase {

    /**
     * Set by the constructor and used by the draw methods here, while drawLocalTile reads
     * TileOverlayBase's own injected client field.
     */
    private final Client client;
    private final PhaseState state;
    private final TOAConfig config;

    @Inject
    protected ToaHazardOverlay(Client client, PhaseState state, TOAConfig config) {
        super(config);
        this.client = client;
        this.state = state;
        this.config = config;
        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    @Override
    public Dimension render(Graphics2D graphics2D) {
        // The call order is the paint order, so the numbered ground objects end up on top.
        drawTilePoints(graphics2D);
        drawLocalMarkers(graphics2D);
        drawNumberedPoints(graphics2D);
        drawGroundMarkers(graphics2D);
        // A dynamic overlay draws straight onto the scene, so no size is returned.
        return null;
    }

    private void drawGroundMarkers(Graphics2D graphics) {
        // The secondary map is drawn after the primary one, so an object in both shows its
        // secondary number on top.
        drawNumberedObjects(graphics, state.getPrimaryGroundObjects());
        drawNumberedObjects(graphics, state.getSecondaryGroundObjects());
    }

    private void drawNumberedObjects(Graphics2D graphics, Map<GroundObject, Integer> objects) {
        // Each key is looked up again for its label, so the map's iteration order only affects
        // which of two overlapping tiles is drawn last.
        for (GroundObject object : objects.keySet()) {
            WorldPoint location = object.getWorldLocation();
            // fromWorld gives null for points outside the loaded scene, and those objects are
            // skipped.
            LocalPoint localPoint = LocalPoint.fromWorld(client, location);

            if (localPoint == null) {
                continue;
            }

            // Points with no canvas position, for example off screen, are skipped, since the label
            // needs one.
            Point point = Perspective.localToCanvas(client, localPoint, client.getPlane());
            if (point == null) {
                continue;
            }

            // The fill uses alpha 25, so it stays faint and the white number on top remains
            // readable.
            drawLocalTile(graphics, new Color(0, 255, 0, 25), localPoint);
            // The label is the number stored in the map for this object, not its place in the
            // iteration.
            OverlayUtil.renderTextLocation(graphics, point, String.valueOf(objects.get(object)), Color.WHITE);
        }
    }

    private void drawNumberedPoints(Graphics2D graphics) {
        List<WorldPoint> points = state.getOrderedPoints();

        if (points.isEmpty()) {
            return;
        }

        for(int i = 0; i < points.size(); i++) {
            WorldPoint worldPoint = points.get(i);
            LocalPoint localPoint = LocalPoint.fromWorld(client, worldPoint);

            if (localPoint == null) {
                continue;
            }

            // Unlike drawTilePoints, the label goes at the tile's canvas point on the current
            // plane, not at the centre from tileCenter.
            Point point = Perspective.localToCanvas(client, localPoint, client.getPlane());
            if (point == null) {
                continue;
            }

            drawLocalTile(graphics, new Color(0, 255, 0, 25), localPoint);
            // Labels are 1-based list positions. A skipped point still uses up its number, so if
            // the first point is out of scene, the next one shows 2.
            OverlayUtil.renderTextLocation(graphics, point, String.valueOf(i + 1), Color.WHITE);
        }
    }

    private void drawLocalMarkers(Graphics2D graphics2D) {
        for (GroundObject obj : state.getMarkedObjects()) {
            // getLocalLocation gives the scene-local point directly, so no world conversion is
            // made, and drawLocalTile skips a null point; the colour has full alpha, so these
            // tiles are filled solid, unlike the faint fills of the numbered layers.
            LocalPoint point = obj.getLocalLocation();
            drawLocalTile(graphics2D, Color.GREEN, point);
        }
    }

    private void drawTilePoints(Graphics2D graphics2D) {
        int counter = 1;
        // Iterating the queue reads it from head to tail without removing anything, so the points
        // stay in PhaseState.
        for (WorldPoint worldPoint : state.getPathPoints()) {
            // Counted for every point, so labels keep the point's position in the list
            counter++;
            LocalPoint localPoint = LocalPoint.fromWorld(client, worldPoint);

            if (localPoint == null) {
                continue;
            }

            // Both the centre and the polygon must be non-null before anything is drawn for this
            // point.
            Point point = Perspective.tileCenter(client, worldPoint);
            Polygon polygon = Perspective.getCanvasTilePoly(client, localPoint);

            if (polygon != null && point != null) {
                // Drawn here directly rather than through drawLocalTile, so this overload's own
                // fill and stroke are used instead of a fill in the outline colour.
                OverlayUtil.renderPolygon(graphics2D, polygon, Color.GREEN);
                // The counter was already raised for this point, so one is taken off. The first
                // point shows 1, the third shows 3.
                OverlayUtil.renderTextLocation(graphics2D, point, String.valueOf(counter - 1), Color.GREEN);
            }
        }
    }
}
