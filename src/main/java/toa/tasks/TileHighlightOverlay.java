/*
 * Shades the 3x3 block of tiles around upcoming attack targets taken from the action tracker's
 * queue. The first target is drawn in green and the second in orange, each with a solid border and
 * a faint fill of the same colour. The static initializer fills intConstants first and then builds
 * the colour table from it, so the order of those two steps matters. render is the only entry
 * point and draws straight onto the scene graphics.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class TileHighlightOverlay extends Overlay {
  private static int[] intConstants;
  
  private final TOAConfig config;
  
  /**
   * Five colours by slot: green, orange, yellow, red, black. Because the loop stops at index 2,
   * only slots 0 and 1 are ever used.
   */
  private static final Color[] tileColors;
  
  static {
    initAccessFlags();
    Color[] colors = new Color[intConstants[5]];
    colors[intConstants[0]] = Color.GREEN;
    colors[intConstants[3]] = Color.ORANGE;
    colors[intConstants[1]] = Color.YELLOW;
    colors[intConstants[6]] = Color.RED;
    colors[intConstants[7]] = Color.BLACK;
    tileColors = colors;
  }
  
  private final ActionTracker actionTracker;
  
  private final Client client;
  
  private static boolean isAtMost(int n, int limit) {
    return n <= limit;
  }

  // Highlights the 3x3 area around at most two distinct attack tiles, stopping at a repeated tile.
  private void renderTileHighlights(Graphics2D graphics) {
    // Follows the queue's own iteration order and does not remove anything, so the tracker keeps
    // ownership of its entries.
    Queue<ElementalAttack> attacks = this.actionTracker.getActionQueue();
    Set<WorldPoint> seenTiles = new HashSet<>();
    int index = intConstants[0];
    for (ElementalAttack attack : attacks) {
      WorldPoint worldPoint;
      // index counts distinct tiles already drawn, so a third attack ends drawing for this frame.
      if (isAtLeast(index, intConstants[1])) {
        return;
      }
      // Each attack's tile is worked out fresh on every frame from the current client state.
      if (seenTiles.contains(worldPoint = attack.resolve(this.client))) break;
      Color tileColor = tileColors[index];
      seenTiles.add(worldPoint);
      index++;
      // Offsets run from -1 to 1 on both axes, covering the target tile and its eight neighbours.
      for (int x = intConstants[2]; isAtMost(x, intConstants[3]); x++) {
        for (int y = intConstants[2]; isAtMost(y, intConstants[3]); y++) {
          WorldPoint point = worldPoint.dx(x).dy(y);
          LocalPoint localPoint = LocalPoint.fromWorld(this.client, point);
          // Neighbours outside the loaded scene are skipped one by one while the rest of the block
          // is still drawn.
          if (isNull(localPoint)) continue;
          // Uses the attack tile itself, not the neighbour. A null centre skips the neighbour, but
          // only after its polygon has been checked.
          Point centralPoint = Perspective.tileCenter(this.client, worldPoint);
          Polygon poly = Perspective.getCanvasTilePoly(this.client, localPoint);
          if (!isNull(poly)) {
            if (isNull(centralPoint)) continue;
            // The fill reuses the border colour with alpha 25, so the tiles beneath stay visible.
            OverlayUtil.renderPolygon(graphics, poly, tileColor, new Color(tileColor.getRed(), tileColor.getGreen(), tileColor.getBlue(), intConstants[4]), new BasicStroke(1.0F));
          } 
        } 
      } 
    } 
  }
  
  /**
   * config is stored, but drawing does not read it; position and layer make the overlay follow
   * scene tiles under interface widgets.
   */
  @Inject
  protected TileHighlightOverlay(Client client, ActionTracker actionTracker, TOAConfig config) {
    this.client = client;
    this.actionTracker = actionTracker;
    this.config = config;
    setPriority(OverlayPriority.HIGH);
    setPosition(OverlayPosition.DYNAMIC);
    setLayer(OverlayLayer.UNDER_WIDGETS);
  }
  
  private static boolean isNotNull(Object object) {
    return (object != null);
  }
  
  public Dimension render(Graphics2D graphics) {
    renderTileHighlights(graphics);
    return null;
  }
  
  private static boolean isAtLeast(int first, int second) {
    return (first >= second);
  }
  
  private static void initAccessFlags() {
    intConstants = new int[8];
    intConstants[0] = 0;
    intConstants[1] = 2;
    intConstants[2] = -1;
    intConstants[3] = 1;
    intConstants[4] = 25;
    intConstants[5] = 5;
    intConstants[6] = 3;
    intConstants[7] = 4;
  }
  
  private static boolean isNull(Object object) {
    return (object == null);
  }
}
