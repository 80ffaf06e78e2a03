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
  
  private static final Color[] tileColors;
  
  static {
    initAccessFlags();
    Color[] temp = new Color[intConstants[5]];
    temp[intConstants[0]] = Color.GREEN;
    temp[intConstants[3]] = Color.ORANGE;
    temp[intConstants[1]] = Color.YELLOW;
    temp[intConstants[6]] = Color.RED;
    temp[intConstants[7]] = Color.BLACK;
    tileColors = temp;
  }
  
  private final ActionTracker tileSource;
  
  private final Client client;
  
  private static boolean createBoard(int flag, int status) {
    return flag <= status;
  }

  // Highlights the 3x3 area around at most two distinct attack tiles, stopping at a repeated tile.
  private void renderTileHighlights(Graphics2D graphics) {
    Queue<ElementalAttack> attacks = this.tileSource.getActionQueue();
    Set<WorldPoint> set = new HashSet<>();
    int index = intConstants[0];
    for (ElementalAttack attack : attacks) {
      WorldPoint worldPoint;
      if (shrinkOrMove(index, intConstants[1])) {
        return;
      }
      if (isNonZero(set.contains(worldPoint = attack.resolve(this.client)) ? 1 : 0)) break;
      Color boardColor = tileColors[index];
      set.add(worldPoint);
      index++;
      for (int x = intConstants[2]; createBoard(x, intConstants[3]); x++) {
        for (int y = intConstants[2]; createBoard(y, intConstants[3]); y++) {
          WorldPoint point = worldPoint.dx(x).dy(y);
          LocalPoint l = LocalPoint.fromWorld(this.client, point);
          if (quickSave(l)) continue;
          Point centralPoint = Perspective.tileCenter(this.client, worldPoint);
          Polygon poly = Perspective.getCanvasTilePoly(this.client, l);
          if (!quickSave(poly)) {
            if (quickSave(centralPoint)) continue;
            OverlayUtil.renderPolygon(graphics, poly, boardColor, new Color(boardColor.getRed(), boardColor.getGreen(), boardColor.getBlue(), intConstants[4]), new BasicStroke(1.0F));
          } 
        } 
      } 
    } 
  }
  
  @Inject
  protected TileHighlightOverlay(Client client, ActionTracker tileSource, TOAConfig config) {
    this.client = client;
    this.tileSource = tileSource;
    this.config = config;
    setPriority(OverlayPriority.HIGH);
    setPosition(OverlayPosition.DYNAMIC);
    setLayer(OverlayLayer.UNDER_WIDGETS);
  }
  
  private static boolean isNonZero(int value) {
    return (value != 0);
  }
  
  private static boolean getSnapshots(Object object) {
    return (object != null);
  }
  
  public Dimension render(Graphics2D graphics) {
    renderTileHighlights(graphics);
    return null;
  }
  
  private static boolean shrinkOrMove(int first, int second) {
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
  
  private static boolean quickSave(Object object) {
    return (object == null);
  }
}
