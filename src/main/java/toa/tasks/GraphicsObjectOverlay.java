/*
 * Draws a translucent outline and fill on each world tile the graphics tracker has recorded,
 * coloured by the animation frame of the graphics object tracked there, and writes that frame
 * number in white at the tile. render hands off to renderObjects. That method takes its tiles from
 * the tracker's last-seen map and the object for each tile from its spawned-graphics map, so every
 * tile key must also be in the spawned map. Colour choice and the skipped frame both come from the
 * static intConstants table, which is filled at class load.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;

import net.runelite.api.GraphicsObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayUtil;

@Singleton
public class GraphicsObjectOverlay extends TileOverlayBase {
  /**
   * Lookup table filled once by initAccessFlags; for example, index 0 holds the frame that is
   * never drawn and index 6 holds the alpha for every fill colour.
   */
  private static int[] intConstants;
  private final GraphicsTracker graphicsTracker;
  
  static {
    // Must run before any instance exists, because colorFor and renderObjects index into
    // intConstants without checking it.
    initAccessFlags();
  }
  
  /**
   * Frames of 12 or more are first remapped to -1, so they fall into the first band. Below 4 gives
   * (0,255,0,25), below 8 gives (255,155,55,25), anything else (255,0,0,25); for example frame 5
   * gives the orange tone and frame 12 gives green.
   */
  private Color colorFor(GraphicsObject graphicsObject) {
    int frame = graphicsObject.getFrame();
    if (isAtLeast(frame, intConstants[2]))
      frame = intConstants[3]; 
    if (isLess(frame, intConstants[4]))
      return new Color(intConstants[1], intConstants[5], intConstants[1], intConstants[6]); 
    if (isLess(frame, intConstants[7]))
      return new Color(intConstants[5], intConstants[8], intConstants[9], intConstants[6]); 
    return new Color(intConstants[5], intConstants[1], intConstants[1], intConstants[6]);
  }
  
  private static boolean isNull(Object object) {
    return (object == null);
  }
  
  /**
   * config goes to TileOverlayBase, and the tracker is the only source of tiles and objects to
   * draw.
   */
  @Inject
  protected GraphicsObjectOverlay(TOAConfig config, GraphicsTracker graphicsTracker) {
    super(config);
    this.graphicsTracker = graphicsTracker;
  }
  
  private static boolean isEqual(int first, int second) {
    return (first == second);
  }
  
  private static boolean isNonZero(int value) {
    return (value != 0);
  }
  
  private static boolean isLess(int first, int second) {
    return (first < second);
  }
  
  private static void initAccessFlags() {
    intConstants = new int[10];
    intConstants[0] = 13;
    intConstants[1] = 0;
    intConstants[2] = 12;
    intConstants[3] = -1;
    intConstants[4] = 4;
    intConstants[5] = 255;
    intConstants[6] = 25;
    intConstants[7] = 8;
    intConstants[8] = 155;
    intConstants[9] = 55;
  }
  
  public Dimension render(Graphics2D graphics) {
    renderObjects(graphics);
    return null;
  }
  
  private static boolean isAtLeast(int first, int second) {
    return (first >= second);
  }
  
  private void renderObjects(Graphics2D graphics) {
    // Iterates only the keys of the last-seen map; the tick value read for each key does not
    // affect the drawing.
    for (WorldPoint worldPoint : this.graphicsTracker.getLastSeenTicks().keySet()) {
      // fromWorld yields null for a tile outside the loaded scene, and such tiles are skipped.
      LocalPoint localPoint = LocalPoint.fromWorld(this.client, worldPoint);
      if (isNull(localPoint))
        continue; 
      // A null polygon means the tile cannot be projected onto the canvas, so nothing is drawn for
      // it.
      Polygon poly = Perspective.getCanvasTilePoly(this.client, localPoint);
      if (isNull(poly))
        continue; 
      Integer lastSeenTick = this.graphicsTracker.getLastSeenTicks().get(worldPoint);
      GraphicsObject graphicsObject = this.graphicsTracker.getSpawnedGraphics().get(worldPoint);
      // The colour is worked out before the frame check, so a skipped frame still goes through
      // colorFor.
      Color color = colorFor(graphicsObject);
      int frame = graphicsObject.getFrame();
      // Frame 13 draws neither the number nor the tile.
      if (isEqual(frame, intConstants[0]))
        continue; 
      String text = String.valueOf(frame);
      // The last argument is a height offset of 0, so the text is placed at ground level on the
      // tile.
      Point point = Perspective.getCanvasTextLocation(this.client, graphics, localPoint, text, intConstants[1]);
      OverlayUtil.renderTextLocation(graphics, point, text, Color.WHITE);
      // Border and fill use the same translucent colour with a thin 0.25 stroke.
      OverlayUtil.renderPolygon(graphics, poly, color, color, new BasicStroke(0.25F));
    } 
  }
}
