/*
 * Steers the player around a wave of NPCs that sweep across rows of tiles. runWaveLogic reads the
 * current NPCs and tile objects, picks the closest NPC on the side the wave is coming from, then
 * either returns towards a fixed center point, moves to a safe column near that center, or steps
 * one tile along Y. The wave's travel direction is inferred each time from NPC orientations by
 * noNpcsUnrotated. The chosen row of NPCs and the destination are written to SceneCache.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Dodging wave",
    priority = 150,
    blocking = true
)
public class DodgeWaveTask extends BaseWaveTask {
   private static final RegionPoint CENTER = new RegionPoint(27, 33, 0, 15700);

   @Override
   public boolean runWaveLogic() {
      Player local = Players.getLocal();
      List<NPC> npcs = this.getAllNpcs();
      List<TileObject> objects = this.getTileObjects();
      NPC nearestNpc;
      // Closest NPC on the side of the player the wave comes from
      if (this.noNpcsUnrotated()) {
         nearestNpc = npcs.stream().filter((npc) -> npc.getWorldY() <= local.getWorldY())
               .min(Comparator.comparingInt((npc) -> npc.getWorldLocation().distanceTo2D(local.getWorldLocation())))
               .orElse(null);
      } else {
         nearestNpc = npcs.stream().filter((npc) -> npc.getWorldY() >= local.getWorldY())
               .min(Comparator.comparingInt((npc) -> npc.getWorldLocation().distanceTo2D(local.getWorldLocation())))
               .orElse(null);
      }

      if (nearestNpc == null) {
         // Nothing to dodge: head back towards the center if too far away
         if (this.distanceToCenter(Players.getLocal().getWorldLocation()) > 7) {
            this.moveTo(regionChecker.toNearestWorldPoint(CENTER), (point) -> !this.containsObjectAt(objects, point));
            return true;
         }
         return false;
      }

      List<NPC> sameRowNpcs = npcs.stream()
            .filter((npc) -> npc.getWorldY() == nearestNpc.getWorldY())
            .collect(Collectors.toList());
      // The edge is one tile past the right side of the area of the NPC returned by getNearestNpc,
      // which can differ from nearestNpc.
      WorldArea area = this.getNearestNpc().getWorldArea();
      int edge = area.getX() + area.getWidth();
      // If no NPC in that row shares the player's X, the result depends only on whether the player
      // is more than 8 tiles from that edge.
      if (sameRowNpcs.stream().noneMatch((npc) -> npc.getWorldX() == local.getWorldX())) {
         return Math.abs(edge - local.getWorldX()) > 8;
      }

      SceneCache.setOtherNpcs(sameRowNpcs);
      int direction = this.noNpcsUnrotated() ? 1 : -1;
      if (nearestNpc.distanceTo(local) > 3) {
         WorldPoint myLocation = Players.getLocal().getWorldLocation();
         // Already standing in a safe column close enough to the center
         if (myLocation.toWorldArea().offset(1).toWorldPointList().stream()
               .filter((point) -> point.getWorldX() == myLocation.getWorldX())
               .allMatch((point) -> this.isSafeTile(point) && this.distanceToCenter(point) <= 7)) {
            return false;
         }

         // Candidates come from the 13x13 area around the center. Each must be within 6 tiles of
         // it and past the NPC row on the far side. Its three-tile column must be free of objects
         // and walkable, and the tile itself must be safe and walkable. The candidate nearest the
         // player wins.
         WorldPoint dest = regionChecker.toNearestWorldPoint(CENTER).toWorldArea().offset(6).toWorldPointList().stream()
               .filter((point) -> this.distanceToCenter(point) <= 6)
               .filter((point) -> {
                  if (this.noNpcsUnrotated()) {
                     return point.getWorldY() > nearestNpc.getWorldY();
                  }
                  return point.getWorldY() < nearestNpc.getWorldY();
               })
               .filter((point) -> point.toWorldArea().offset(1).toWorldPointList().stream()
                     .filter((p) -> p.getWorldX() == point.getWorldX())
                     .noneMatch((p) -> this.containsObjectAt(objects, p)))
               .filter((point) -> point.toWorldArea().offset(1).toWorldPointList().stream()
                     .filter((p) -> p.getWorldX() == point.getWorldX())
                     .allMatch(Reachable::isWalkable))
               .filter(this::isSafeTile)
               .filter(Reachable::isWalkable)
               .min(Comparator.comparingInt((point) -> point.distanceTo(local)))
               .orElse(null);
         if (dest == null) {
            return false;
         }

         SceneCache.setLastPoint(dest);
         // The destination is recorded even when the player already stands on it, in which case no
         // move is made.
         if (!dest.equals(myLocation)) {
            this.moveTo(dest, (point) -> !this.containsObjectAt(objects, point));
            return true;
         }
         return false;
      }

      if (nearestNpc.distanceTo(local) > 1) {
         return false;
      }

      // With direction 1, a standing player steps to Y+1, while a moving player is sent two tiles
      // the other way, to Y-2.
      if (!local.isMoving()) {
         Movement.walkTo(local.getWorldLocation().dy(direction));
      } else {
         Movement.walkTo(local.getWorldLocation().dy(direction * -2));
      }

      return true;
   }

   private int distanceToCenter(WorldPoint worldPoint) {
      return worldPoint.distanceTo(regionChecker.toNearestWorldPoint(CENTER));
   }

   @Inject
   protected DodgeWaveTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
      super(client, gearSwapper, config, CombatStyle.WAVE);
   }

   /**
    * This is true when no NPC faces orientation 0, including when there are no NPCs at all.
    */
   private boolean noNpcsUnrotated() {
      return this.getAllNpcs().stream().noneMatch((npc) -> npc.getOrientation() == 0);
   }
}
