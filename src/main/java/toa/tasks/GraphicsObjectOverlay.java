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
  private static int[] intConstants;
  private final GraphicsTracker roomState;
  
  static {
    initAccessFlags();
  }
  
  private Color colorFor(GraphicsObject graphicsObject) {
    int frame = graphicsObject.getFrame();
    if (queryScreenPosition(frame, intConstants[2]))
      frame = intConstants[3]; 
    if (reverseLookup(frame, intConstants[4]))
      return new Color(intConstants[1], intConstants[5], intConstants[1], intConstants[6]); 
    if (reverseLookup(frame, intConstants[7]))
      return new Color(intConstants[5], intConstants[8], intConstants[9], intConstants[6]); 
    return new Color(intConstants[5], intConstants[1], intConstants[1], intConstants[6]);
  }
  
  private static boolean isLoopComplete(Object object) {
    return (object == null);
  }
  
  @Inject
  protected GraphicsObjectOverlay(TOAConfig config, GraphicsTracker graphicsTracker) {
    super(config);
    this.roomState = graphicsTracker;
  }
  
  private static boolean isEqual(int first, int second) {
    return (first == second);
  }
  
  private static boolean quickSave(int value) {
    return (value != 0);
  }
  
  private static boolean reverseLookup(int first, int second) {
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
  
  private static boolean queryScreenPosition(int first, int second) {
    return (first >= second);
  }
  
  private void renderObjects(Graphics2D graphics) {
    for (WorldPoint worldPoint : this.roomState.getLastSeenTicks().keySet()) {
      LocalPoint localPoint = LocalPoint.fromWorld(this.client, worldPoint);
      if (isLoopComplete(localPoint))
        continue; 
      Polygon poly = Perspective.getCanvasTilePoly(this.client, localPoint);
      if (isLoopComplete(poly))
        continue; 
      Integer lastSeenTick = this.roomState.getLastSeenTicks().get(worldPoint);
      GraphicsObject obj = this.roomState.getSpawnedGraphics().get(worldPoint);
      Color c = colorFor(obj);
      int frame = obj.getFrame();
      if (isEqual(frame, intConstants[0]))
        continue; 
      String text = String.valueOf(frame);
      Point point = Perspective.getCanvasTextLocation(this.client, graphics, localPoint, text, intConstants[1]);
      OverlayUtil.renderTextLocation(graphics, point, text, Color.WHITE);
      OverlayUtil.renderPolygon(graphics, poly, c, c, new BasicStroke(0.25F));
    } 
  }
}
