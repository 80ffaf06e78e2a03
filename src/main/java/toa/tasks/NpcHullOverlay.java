/*
 * Outlines in blue the convex hull of each NPC the NPC tracker currently reports, drawn on every
 * render call. The constructor fixes a high priority, dynamic position and the under-widgets
 * layer, so hulls follow the game scene and stay beneath interface panels.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class NpcHullOverlay extends TileOverlayBase {
  private final Client client2;
  
  private final NpcTracker npcTracker;
  
  private void renderHulls(Graphics2D graphics) {
    // Uses whatever collection the tracker returns at draw time, so NPCs added to or removed from
    // it show up on the next frame.
    for (NPC npc : this.npcTracker.getNpcs()) {
      Shape convexHull = npc.getConvexHull();
      // An NPC with no hull, for example one not currently modelled, is skipped rather than passed
      // to the drawing call.
      if (isNull(convexHull))
        continue; 
      OverlayUtil.renderPolygon(graphics, convexHull, Color.BLUE, new BasicStroke(1.0F));
    } 
  }
  
  private static boolean isNull(Object object) {
    return (object == null);
  }
  
  private static boolean isNonZero(int value) {
    return (value != 0);
  }
  
  /**
   * config goes to TileOverlayBase; the layer settings are applied here once and are not changed
   * afterwards.
   */
  @Inject
  protected NpcHullOverlay(TOAConfig config, Client client, NpcTracker npcTracker) {
    super(config);
    this.client2 = client;
    this.npcTracker = npcTracker;
    setPriority(OverlayPriority.HIGH);
    setPosition(OverlayPosition.DYNAMIC);
    setLayer(OverlayLayer.UNDER_WIDGETS);
  }
  
  public Dimension render(Graphics2D graphics) {
    renderHulls(graphics);
    return null;
  }
}
