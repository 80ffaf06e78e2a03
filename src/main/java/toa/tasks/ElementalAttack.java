/*
 * Ties each memory-phase attack to the object id that marks it and to a tile of the Akkha room.
 * fromObjectId maps a seen object back to its attack. resolve then turns the attack's region tile
 * into a world tile of the current instance.
 */
package toa.tasks;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;

/**
 * The attacks Akkha queues in his memory phase, each known by the object that marks it and the tile
 * it stands for in the Akkha room.
 */
// No attack is listed: the marking object ids and their tiles in the Akkha room are not known.
public enum ElementalAttack {
    ;

    private static final int akkhaRegionId = 14676;

    private final int objectId;
    private final int regionX;
    private final int regionY;

    ElementalAttack(int objectId, int regionX, int regionY) {
        this.objectId = objectId;
        this.regionX = regionX;
        this.regionY = regionY;
    }

    /**
     * Linear scan in declaration order; an unknown id gives null.
     */
    public static ElementalAttack fromObjectId(int objectId) {
        for (ElementalAttack attack : values()) {
            if (attack.objectId == objectId) {
                return attack;
            }
        }
        return null;
    }

    // The instance tile of this attack nearest to the player, or null outside the room.
    public WorldPoint resolve(Client client) {
        WorldPoint playerLocation = client.getLocalPlayer().getWorldLocation();
        // toWorld gives the template tile in region 14676, and toLocalInstance gives every
        // instance copy of it. The copy with the smallest 2D distance to the player is kept, so
        // the plane does not count.
        return WorldPoint.toLocalInstance(client, new RegionPoint(regionX, regionY, 0, akkhaRegionId).toWorld())
                .stream()
                .min(Comparator.comparingInt(point -> point.distanceTo2D(playerLocation)))
                .orElse(null);
    }
}
