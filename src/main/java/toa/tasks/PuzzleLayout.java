/*
 * Holds the Akkha walking patterns as two lists of region tiles, which AkkhaTaskBase.getLayout
 * picks from; the tiles are RuneLite Points, the type BaseTask2.toWorldPoint maps to instance
 * tiles.
 */
package toa.tasks;

import java.util.List;

import net.runelite.api.Point;

/**
 * A walking pattern in the Akkha room, in region tiles: the path walked in a loop and the tiles
 * from which Akkha is attacked.
 */
// The butterfly path and attack tiles of the Akkha room are not known, so no layout is listed.
public enum PuzzleLayout {
    ;

    private final List<Point> path;
    private final List<Point> attackTiles;

    PuzzleLayout(List<Point> path, List<Point> attackTiles) {
        this.path = path;
        this.attackTiles = attackTiles;
    }

    public List<Point> getPath() {
        return path;
    }

    public List<Point> getAttackTiles() {
        return attackTiles;
    }
}
