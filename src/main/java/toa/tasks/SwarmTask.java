package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.Direction;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class SwarmTask extends BaseTask2 {

    protected static final int dungObjectId = 45504;

    protected final static List<Point> SAFE_SPOTS = List.of(
            new Point(39, 34), new Point(39, 35), new Point(38, 35), new Point(37, 35),
            new Point(39, 36), new Point(38, 36), new Point(37, 36),
            new Point(39, 37), new Point(38, 37), new Point(37, 37),
            new Point(39, 38), new Point(38, 38), new Point(37, 38),
            new Point(29, 40), new Point(28, 40), new Point(28, 39), new Point(28, 38),
            new Point(27, 40), new Point(27, 39), new Point(27, 38),
            new Point(26, 40), new Point(26, 39), new Point(26, 38),
            new Point(25, 40), new Point(25, 39), new Point(25, 38),
            new Point(23, 30), new Point(23, 29), new Point(24, 29), new Point(25, 29),
            new Point(23, 28), new Point(24, 28), new Point(25, 28),
            new Point(23, 27), new Point(24, 27), new Point(25, 27),
            new Point(23, 26), new Point(24, 26), new Point(25, 26),
            new Point(33, 24), new Point(34, 24), new Point(34, 25), new Point(34, 26),
            new Point(35, 24), new Point(35, 25), new Point(35, 26),
            new Point(36, 24), new Point(36, 25), new Point(36, 26),
            new Point(37, 24), new Point(37, 25), new Point(37, 26)
    );

    protected final static int[] npcIds = new int[]{
            11719, 11720, 11721
    };

    protected static final int spotAnimStart = 2146;
    protected static final int regionId = 14164;

    private static final int graphicsEndId = 2112;

    private final TaskType mode;

    public boolean isSpotAnimated() {
        return client.getLocalPlayer().hasSpotAnim(spotAnimStart);
    }

    @Override
    public boolean interactWithNearestObject() {
        TileObject object = TileObjects.getNearest(swarmStrings[2]);
        if (isNotNull(object) && Reachable.isInteractable(object)) {
            object.interact(swarmStrings[3]);
            return (1 & 0xFF) != 0;
        }
        return (0 & 0xFF) != 0;
    }

    protected SwarmTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, TaskType mode) {
        super(client, gearSwapper, config);
        this.mode = mode;
    }

    protected SwarmTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        this(client, gearSwapper, config, null);
    }

    @Override
    public int getPriority() {
        return regionId;
    }

    @Override
    public boolean isNpcNearby() {
        return isAnyNpcNearby(npcIds);
    }

    @Override
    public boolean handleDialogue() {
        if (super.handleDialogue()) {
            return (1 & 0xFF) != 0;
        }
        if (Dialog.isOpen() && Dialog.canContinue()) {
            Dialog.continueSpace();
            return (1 & 0xFF) != 0;
        }
        NPC swarmer = NPCs.getNearest(swarmStrings[4], swarmStrings[5]);
        if (isNull(swarmer)) {
            return (0 & 0xFF) != 0;
        }
        if (swarmer.hasAction(swarmStrings[6])) {
            swarmer.interact(swarmStrings[7]);
            return (1 & 0xFF) != 0;
        }
        swarmer.interact(swarmStrings[8]);
        return (1 & 0xFF) != 0;
    }

    public static void setSwarming(boolean swarming) {
        SwarmTask.swarming = swarming;
    }

    public static boolean isSwarming() {
        return swarming;
    }

    @Override
    public boolean isAtSwarmSpot() {
        return isNotSame(mode, getTargetMode()) && isNotNull(mode) ? (0 & 0xFF) != 0 : executeTick();
    }

    public TaskType getTargetMode() {
        NPC swarmNpc = getNearestSwarmNpc();
        if (isNotNull(swarmNpc) && !isEqualInt(swarmNpc.getId(), npcIds[1])) {
            return TaskType.ATTACK;
        }
        swarming = (0 & 0xFF) != 0;
        return TaskType.SWARM;
    }

    protected abstract boolean executeTick();

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetups() {
        return configHolder.kephriGearSwap();
    }

    private static final int attackAnimId = 2111;

    @Override
    public boolean isAttackableNpcNearby() {
        NPC nearest = NPCs.getNearest(swarmStrings[0], swarmStrings[1]);
        return ((isNotNull(nearest) && Reachable.isInteractable(nearest)) ? (1 & 0xFF) : (0 & 0xFF)) != 0;
    }

    private static final int swarmAnimId = 1447;

    private static final int spotAnimId = 1446;

    public NPC getNearestSwarmNpc() {
        return NPCs.getNearest(npcIds);
    }

    public List<TileObject> getSwarmObjects() {
        return TileObjects.getAll(dungObjectId);
    }

    // The direction is not computed yet; this always returns null
    public Direction getFacingDirection() {
        WorldPoint playerPoint = Players.getLocal().getWorldLocation();
        WorldPoint npcPoint = getNearestSwarmNpc().getWorldLocation();
        if (isLessThan(playerPoint.getWorldX(), npcPoint.getWorldX()))
            ;
        {
            return null;
        }
    }

    public boolean isDestinationClose() {
        WorldPoint worldDest = Movement.getDestination();
        Player player = Players.getLocal();
        int threshold = Movement.isRunEnabled() ? 2 : 1;
        return !((isNotNull(worldDest) && !isAtMost(worldDest.distanceTo2D(player.getWorldLocation()), threshold)) || (0 & 0xFF) != 0);
    }

    protected Set<WorldPoint> getGraphicsTiles() {
        Set<WorldPoint> tiles = new HashSet<>();
        for (GraphicsObject graphics : client.getGraphicsObjects()) {
            if (isNotEqualInt(graphics.getId(), swarmAnimId) && isNotEqualInt(graphics.getId(), spotAnimId) && isNotEqualInt(graphics.getId(), attackAnimId) && isNotEqualInt(graphics.getId(), graphicsEndId)) {
                continue;
            }

            LocalPoint localPoint = graphics.getLocation();

            if (isNull(localPoint)) continue;

            WorldPoint worldPoint = WorldPoint.fromLocal(client, localPoint);
            tiles.add(worldPoint);
        }
        return tiles;
    }

    protected List<WorldPoint> getCornerWorldPoints() {
        return CORNER_POINTS.stream().map(point -> toWorldPoint(point)).collect(Collectors.toList());
    }

    private static final List<Point> CORNER_POINTS = List.of(
            new Point(34, 34), new Point(29, 35), new Point(28, 30), new Point(33, 29)
    );

    protected WorldPoint findSafeTile() {

        // Prefer safe spots that hold a spawned object and are walkable
        for (Point relativePoint : SAFE_SPOTS) {
            WorldPoint testTile = toWorldPoint(relativePoint);
            List<TileObject> tileObjects = TileObjects.getAll(tileObject -> (tileObject.getWorldLocation().equals(testTile) && isEqualInt(tileObject.getId(), dungObjectId)));
            if (!tileObjects.isEmpty()) {
                WorldPoint point = toWorldPoint(relativePoint);
                if (Reachable.isWalkable(point))
                    return point;
            }
        }
        // Otherwise take the first walkable safe spot without such an object
        for (Point relativePoint : SAFE_SPOTS) {
            WorldPoint testTile = toWorldPoint(relativePoint);
            List<TileObject> tileObjects = TileObjects.getAll(tileObject -> (tileObject.getWorldLocation().equals(testTile) && isEqualInt(tileObject.getId(), dungObjectId)));
            if ((tileObjects.isEmpty() && Reachable.isWalkable(testTile)))
                return testTile;
        }
        return Players.getLocal().getWorldLocation();
    }

    protected static boolean swarming = false;

    private static boolean isEqualInt(int a, int b) {
        return a == b;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    private static boolean isNotEqualInt(int a, int b) {
        return a != b;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isAtMost(int a, int b) {
        return a <= b;
    }

    private static String[] swarmStrings;

    static {
        initStringTable();
    }

    // Decodes the string constants used by this task
    private static void initStringTable() {
        swarmStrings = new String[9];
        swarmStrings[0] = decryptDes("", "");
        swarmStrings[1] = decryptXor("", "");
        swarmStrings[2] = decryptDes("", "");
        swarmStrings[3] = decryptDes("", "");
        swarmStrings[4] = decryptXor("", "");
        swarmStrings[5] = decryptCipher("", "");
        swarmStrings[6] = decryptXor("", "");
        swarmStrings[7] = decryptCipher("", "");
        swarmStrings[8] = decryptDes("", "");
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        for (int i = 0; isLessThan(i, chars.length); i++) {
            builder.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptCipher(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
