/*
 * Describes each Het light-puzzle layout in region tiles and picks the one that fits the loaded
 * instance. getCurrent tests each board's mirror tiles through toWorldPoint, which maps a tile of
 * region 14674 to its instance copy nearest the player. contains uses the same mapping to tell
 * whether a world tile is one of the mirrors. Tiles here are java.awt.Point, read through their x
 * and y fields.
 */
package toa.tasks;

import java.awt.Point;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

/**
 * A layout of the light puzzle in the Het room, in region tiles: the tiles to act on, the mirror
 * tiles with the orientation each mirror must have, and the tile to wait on.
 */
// The Het light-puzzle layouts are not known, so no board is listed.
public enum PuzzleBoard {
    ;

    private static final int hetRegionId = 14674;

    private final List<Point> actionPoints;
    /**
     * Keys are the mirror tiles; the values are the orientations those mirrors must reach.
     */
    private final Map<Point, Integer> targetOrientations;
    private final Point waitPoint;

    PuzzleBoard(List<Point> actionPoints, Map<Point, Integer> targetOrientations, Point waitPoint) {
        this.actionPoints = actionPoints;
        this.targetOrientations = targetOrientations;
        this.waitPoint = waitPoint;
    }

    // The first board whose mirror tiles are all in the loaded instance, or null.
    public static PuzzleBoard getCurrent() {
        for (PuzzleBoard board : values()) {
            // A board with no mirror tiles passes, since allMatch is true on an empty set; between
            // boards that both fit, declaration order decides.
            if (board.targetOrientations.keySet().stream().allMatch(point -> board.toWorldPoint(point) != null)) {
                return board;
            }
        }
        return null;
    }

    public List<Point> getActionPoints() {
        return actionPoints;
    }

    public Map<Point, Integer> getTargetOrientations() {
        return targetOrientations;
    }

    public Point getWaitPoint() {
        return waitPoint;
    }

    // The instance tile nearest to the player for a region tile of the Het room.
    public WorldPoint toWorldPoint(Point point) {
        Client client = Static.getClient();
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        // Nearest by 2D distance among all instance copies; null when the region is not part of
        // the loaded instance.
        return WorldPoint.toLocalInstance(client, new RegionPoint(point.x, point.y, 0, hetRegionId).toWorld())
                .stream()
                .min(Comparator.comparingInt(worldPoint -> worldPoint.distanceTo2D(playerLocation)))
                .orElse(null);
    }

    // Whether the tile is one of the board's mirror tiles.
    public boolean contains(WorldPoint worldPoint) {
        // Every mirror tile is mapped again on each call, and a null worldPoint throws here
        // because equals is called on it.
        return targetOrientations.keySet().stream().anyMatch(point -> worldPoint.equals(toWorldPoint(point)));
    }
}
