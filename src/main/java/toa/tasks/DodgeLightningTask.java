/*
 * Steers the player off lightning while the boss NPC is animating. Each execute call scans the
 * client's graphics objects. It sorts them into struck tiles (lightning past frame 4) and warning
 * tiles keyed by location. It then picks a walkable, unstruck tile in the anchor row near the
 * player, ranked by warning progress and then by distance to the NPC. The player either stays put,
 * walks there, or the task reports nothing to do. graphicsExpiry is kept up separately by the
 * event bus as objects are created.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging lightning",
        priority = 50,
        blocking = true,
        register = true
)
public class DodgeLightningTask extends AbstractZebakTask {

    /**
     * Frame bounds used in execute: warnings count only below frame 13, and lightning counts as
     * landed only above frame 4.
     */
    private static final int warningFrame = 13;
    private static final int lightningFrame = 4;
    private static final int safeObjectId = 2197;
    private static final int lightningObjectId = 2251;
    /**
     * Converted with toWorldPoint; only its world Y is used, to limit candidates to one row.
     */
    private static final Point anchorPoint = new Point(31, 37);
    /**
     * Five log lines, one for each way execute ends without moving. An entry is null if its
     * decryption failed.
     */
    private static final String[] messages;

    static {
        messages = new String[5];
        messages[0] = decryptDes("tQQsH05VO4wxvgLygmta22YfVVVJu9B8HBddydtBI5PzAWJ7WDhR7xJmO98mcDsz",
                "WQPEq");
        messages[1] = decryptBlowfish("dLI95CECMLWLBoBC2UMeZg293yzXPhdP3Tmh+FJ+5UeDDmBDtBInb56kYCCuQewqiktjdrnhyxo=",
                "qZeqK");
        messages[2] = decryptBlowfish("yrPBW5MNM+EkQlg4vzwb0048DVi/ptUrfuVfcJNe70LNljF2Ach7eY6Ot+tZzHiTWLyO8u0hcj2SWnB5uICh/unzcOrFQFzN",
                "miamV");
        messages[3] = decryptBlowfish("P9NHb6j8tAr37jPBizs14lw5ih1dHuZyxJ5KCcdDPBRrASlK3FjEAw==",
                "rJcPp");
        messages[4] = decryptDes("y/m7WU43IKJOJVojT/ZNRIvbjdZX0EMXNjwc7KpEaSLdEyqB3wO2l5f7zFfsbEgdZzZDcaY8QNc=",
                "tmrkT");
    }

    /**
     * Maps each created graphics object to the tick it lapses at.
     */
    private final Map<GraphicsObject, Integer> graphicsExpiry = new HashMap<>();
    @Inject
    private GraphicsTracker graphicsTracker;
    @Inject
    private SleepHelper sleeper;

    private int lastMoveTick;

    @Inject
    protected DodgeLightningTask(
            Client client,
            ToaGearSwapper gearSwapper,
            TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated e) {
        GraphicsObject go = e.getGraphicsObject();
        // Entries are pruned before each insert so the map cannot grow without bound. For example,
        // lightning created at tick 100 expires at 103 and is dropped by the first event at or
        // after tick 103.
        graphicsExpiry.values().removeIf(expiry -> expiry <= client.getTickCount());
        graphicsExpiry.put(go, client.getTickCount() + (go.getId() == lightningObjectId ? 3 : 6));
    }

    private int getFrameAt(Map<WorldPoint, GraphicsObject> map, WorldPoint wp) {
        // Returns -1 for a tile with no warning, so such tiles rank ahead of any warned tile in
        // the comparator.
        return Optional.ofNullable(map.get(wp)).map(GraphicsObject::getFrame).orElse(-1);
    }

    @Override
    public boolean execute() {
        if (!this.isNpcAnimating()) {
            return false;
        }
        Set<WorldPoint> lightningTiles = new HashSet<>();
        Set<WorldPoint> safeTiles = new HashSet<>();
        Map<WorldPoint, GraphicsObject> warningTiles = new HashMap<>();
        Iterator iterator = client.getGraphicsObjects().iterator();
        while (iterator.hasNext()) {
            GraphicsObject graphicsObject = (GraphicsObject) iterator.next();
            WorldPoint currentWp = WorldPoint.fromLocal(client, graphicsObject.getLocation());
            if (graphicsObject.getId() == safeObjectId) {
                safeTiles.add(currentWp);
                continue;
            }
            // Lightning objects are never treated as warnings; only those past frame 4 mark a tile
            // as struck.
            if (graphicsObject.getId() == lightningObjectId && graphicsObject.getFrame() > lightningFrame) {
                lightningTiles.add(currentWp);
            }
            if (graphicsObject.getId() == lightningObjectId) {
                continue;
            }
            // Any other object below frame 13 is a warning; a later object on the same tile
            // overwrites the earlier one.
            if (graphicsObject.getFrame() < warningFrame) {
                warningTiles.put(currentWp, graphicsObject);
            }
        }
        WorldPoint local = Players.getLocal().getWorldLocation();
        // Sorts by ascending adjusted frame first (-1 for no warning), then by straight-line
        // distance to the centre of the nearest NPC's area.
        Comparator<WorldPoint> comparator = Comparator.comparingDouble((WorldPoint tile) -> this.getAdjustedFrame(warningTiles, tile)).thenComparingDouble(tile -> tile.distanceToHypotenuse(this.getNearestNpc().getWorldArea().getCenter()));
        // Candidates must be unstruck, in the anchor row and walkable; the result is null when
        // none qualify.
        WorldPoint safeTile = local.createWorldArea(2).toWorldPointList().stream().filter(tile -> !lightningTiles.contains(tile)).filter(tile -> this.toWorldPoint(anchorPoint).getWorldY() == tile.getWorldY()).filter(Reachable::isWalkable).min(comparator).orElse(null);
        int mySquareAdjustedFrame = this.getAdjustedFrame(warningTiles, local);
        // Staying is fine when the player's tile is unstruck and its frame is at most 4, which
        // includes -1 for no warning. For example, frame 3 stays here and returns false.
        if (!lightningTiles.contains(local) && mySquareAdjustedFrame <= lightningFrame) {
            Log.info(messages[0]);
            return false;
        }
        // With no candidate, the task gives up unless the player is standing on lightning.
        if (safeTile == null) {
            if (!lightningTiles.contains(local)) {
                Log.info(messages[1]);
                return false;
            }
            Log.info(messages[2]);
            // second pass: any other walkable tile in the anchor row, excluding the current one
            safeTile = local.createWorldArea(2).toWorldPointList().stream().filter(tile -> !tile.equals(Players.getLocal().getWorldLocation())).filter(tile -> !lightningTiles.contains(tile)).filter(tile -> this.toWorldPoint(anchorPoint).getWorldY() == tile.getWorldY()).filter(Reachable::isWalkable).min(comparator).orElse(null);
            if (safeTile == null) {
                Log.info(messages[3]);
                return false;
            }
        }
        // When the best tile is the current one, the task blocks only if the player's frame is
        // above 6. For example, frame 8 returns true and frame 5 returns false.
        if (safeTile.equals(Players.getLocal().getWorldLocation())) {
            Log.info(messages[4]);
            return mySquareAdjustedFrame > 6;
        }
        Movement.setDestination(safeTile);
        // Marks the tick of this move.
        this.lastMoveTick = client.getTickCount();
        return true;
    }

    /**
     * The player's own tile always keeps its raw frame. Any other tile at frame 10 or later counts
     * as -1, so it ranks like an unwarned tile. For example, frame 11 next to the player gives -1,
     * but under the player it gives 11.
     */
    private int getAdjustedFrame(Map<WorldPoint, GraphicsObject> map, WorldPoint wp) {
        boolean onLocalTile = wp.equals(Players.getLocal().getWorldLocation());
        int frame = this.getFrameAt(map, wp);
        // late warning frames only count for the tile the player stands on
        if (!onLocalTile && frame >= 10) {
            return -1;
        }
        return frame;
    }

    private boolean isImminent(Map<WorldPoint, GraphicsObject> map, WorldPoint wp) {
        // True when the adjusted frame is below 4, which includes -1.
        return this.getAdjustedFrame(map, wp) < lightningFrame;
    }

    /**
     * The key is the 16-byte MD5 of the UTF-8 key text, and the input is Base64. Any failure
     * prints the stack trace and yields null.
     */
    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as decryptBlowfish, but only the first 8 MD5 bytes are used, as DES needs.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
