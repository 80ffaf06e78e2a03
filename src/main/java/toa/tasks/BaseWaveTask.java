package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class BaseWaveTask extends BaseTask2 {
    private final CombatStyle waveType;

    private static final int projectileId;
    protected static final int juggernautId;
    private static final int[] npcIds;
    private static final int[] objectIds;
    private static final int spawnNpcId;
    protected static final int waveNpcId;
    private static String[] lookupStrings;
    private static int[] constants;
    private static final int altNpcId;
    private static final int guardNpcId;
    private static final int altProjectileId;
    private static final int regionId;
    private static final int idleNpcId;

    static {
        BaseWaveTask.initConstants();
        BaseWaveTask.initLookupStrings();
        guardNpcId = BaseWaveTask.constants[3];
        altNpcId = BaseWaveTask.constants[16];
        spawnNpcId = BaseWaveTask.constants[18];
        juggernautId = BaseWaveTask.constants[14];
        regionId = BaseWaveTask.constants[0];
        projectileId = BaseWaveTask.constants[13];
        idleNpcId = BaseWaveTask.constants[5];
        altProjectileId = BaseWaveTask.constants[15];
        waveNpcId = BaseWaveTask.constants[12];
        final int[] npcIdArray = new int[BaseWaveTask.constants[1]];
        npcIdArray[BaseWaveTask.constants[2]] = BaseWaveTask.constants[19];
        npcIdArray[BaseWaveTask.constants[4]] = BaseWaveTask.constants[20];
        npcIds = npcIdArray;
        final int[] objectIdArray = new int[BaseWaveTask.constants[11]];
        objectIdArray[BaseWaveTask.constants[2]] = BaseWaveTask.constants[21];
        objectIdArray[BaseWaveTask.constants[4]] = BaseWaveTask.constants[22];
        objectIdArray[BaseWaveTask.constants[1]] = BaseWaveTask.constants[23];
        objectIdArray[BaseWaveTask.constants[6]] = BaseWaveTask.constants[24];
        objectIdArray[BaseWaveTask.constants[7]] = BaseWaveTask.constants[25];
        objectIdArray[BaseWaveTask.constants[8]] = BaseWaveTask.constants[26];
        objectIdArray[BaseWaveTask.constants[9]] = BaseWaveTask.constants[21];
        objectIdArray[BaseWaveTask.constants[10]] = BaseWaveTask.constants[27];
        objectIds = objectIdArray;
    }

    public NPC getNearestNpc() {
        return NPCs.getNearest(BaseWaveTask.npcIds);
    }

    private static String xorDecode(String s, final String key) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyCharArray = key.toCharArray();
        int j = BaseWaveTask.constants[2];
        for (char c : s.toCharArray()) {
            sb.append((char) (c ^ keyCharArray[j % keyCharArray.length]));
            ++j;
        }
        return String.valueOf(sb);
    }

    @Override
    public boolean interactNearestObject() {
        final TileObject tileObject = TileObjects.getNearest(BaseWaveTask.lookupStrings[BaseWaveTask.constants[2]]);
        if (isNull(tileObject)) {
            return BaseWaveTask.constants[2] != 0;
        }
        tileObject.interact(BaseWaveTask.lookupStrings[BaseWaveTask.constants[4]]);
        return BaseWaveTask.constants[4] != 0;
    }

    public List<WorldPoint> getProjectilePoints() {
        final List<WorldPoint> points = new ArrayList<WorldPoint>();
        for (final Projectile projectile : this.getProjectiles()) {
            final LocalPoint target = projectile.getTarget();
            if (isNull(target)) {
                continue;
            }
            final WorldPoint wp = WorldPoint.fromLocal(this.client, target);
            if (equalsInt(projectile.getId(), BaseWaveTask.constants[13])) {
                points.addAll(wp.toWorldArea().offset(BaseWaveTask.constants[1]).toWorldPointList());
            } else {
                points.add(wp);
            }
        }
        return points;
    }

    public WorldPoint findClosestReachable(final WorldPoint source, final WorldPoint destination, final Predicate<WorldPoint> predicate) {
        return this.findReachableTile(source, destination, predicate, Comparator.comparingInt(o -> o.distanceTo(destination)));
    }

    public boolean isObjectAt(final WorldPoint wp) {
        return this.getTileObjects().stream().anyMatch(tileObject -> tileObject.getWorldLocation().equals(wp));
    }

    private static boolean greaterThan(final int a, final int b) {
        return a > b;
    }

    @Override
    public boolean isAttackWave() {
        return ((notSame(this.getWaveType(), CombatStyle.ATTACK)) ? (BaseWaveTask.constants[4] != 0) : (BaseWaveTask.constants[2] != 0)) & (BaseWaveTask.constants[4] != 0);
    }

    private static boolean notEqualsInt(final int a, final int b) {
        return a != b;
    }

    // Lookup table for the numeric constants used throughout this class
    private static void initConstants() {
        (BaseWaveTask.constants = new int[29])[0] = 15700;
        BaseWaveTask.constants[1] = 2;
        BaseWaveTask.constants[2] = 0;
        BaseWaveTask.constants[3] = 11659;
        BaseWaveTask.constants[4] = 1;
        BaseWaveTask.constants[5] = 11689;
        BaseWaveTask.constants[6] = 3;
        BaseWaveTask.constants[7] = 4;
        BaseWaveTask.constants[8] = 5;
        BaseWaveTask.constants[9] = 6;
        BaseWaveTask.constants[10] = 7;
        BaseWaveTask.constants[11] = 8;
        BaseWaveTask.constants[12] = 11738;
        BaseWaveTask.constants[13] = 1555;
        BaseWaveTask.constants[14] = 11737;
        BaseWaveTask.constants[15] = 2194;
        BaseWaveTask.constants[16] = 11743;
        BaseWaveTask.constants[17] = 9;
        BaseWaveTask.constants[18] = 377;
        BaseWaveTask.constants[19] = 11730;
        BaseWaveTask.constants[20] = 11732;
        BaseWaveTask.constants[21] = 45570;
        BaseWaveTask.constants[22] = 45572;
        BaseWaveTask.constants[23] = 45573;
        BaseWaveTask.constants[24] = 45576;
        BaseWaveTask.constants[25] = 45575;
        BaseWaveTask.constants[26] = 45571;
        BaseWaveTask.constants[27] = 45574;
        BaseWaveTask.constants[28] = 10;
    }

    protected BaseWaveTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config, final CombatStyle waveType) {
        super(client, gearSwapper, config);
        this.waveType = waveType;
    }

    @Override
    public boolean canHandleWave() {
        return (notSame(this.getWaveType(), this.waveType) && isNotNull(this.waveType)) ? (BaseWaveTask.constants[2] != 0) : this.runWaveLogic();
    }

    @Override
    public int getPriority() {
        return BaseWaveTask.constants[0];
    }

    @Override
    public boolean hasMatchingState() {
        final int[] npcIds;
        final int length = (npcIds = BaseWaveTask.npcIds).length;
        int j = BaseWaveTask.constants[2];
        while (lessThan(j, length)) {
            final int id = npcIds[j];
            if (equalsInt(this.getVarpValue(), id)) {
                return BaseWaveTask.constants[4] != 0;
            }
            ++j;
        }
        return BaseWaveTask.constants[2] != 0;
    }

    public WorldPoint findReachableTile(final WorldPoint wp, final WorldPoint destination, final Predicate<WorldPoint> predicate, final Comparator<WorldPoint> comp) {
        final List<TileObject> tileObjects = this.getTileObjects();
        final WorldArea area = wp.toWorldArea();
        if (this.containsObjectAt(tileObjects, destination)) {
            return destination;
        }
        final WorldArea juggArea = this.getNearestNpc().getWorldArea();
        return area.offset(BaseWaveTask.constants[1]).toWorldPointList().stream().filter(c -> !this.containsObjectAt(tileObjects, c) & (BaseWaveTask.constants[4] != 0)).filter(c -> !c.equals(wp) & (BaseWaveTask.constants[4] != 0)).filter(Reachable::isWalkable).filter(c -> !juggArea.isInMeleeDistance(c) & (BaseWaveTask.constants[4] != 0)).filter(c -> greaterThan(juggArea.distanceTo2D(c), BaseWaveTask.constants[4]) & (BaseWaveTask.constants[4] != 0)).filter(c -> wp.pathTo(this.client, c).stream().allMatch(predicate)).min(comp).orElse(destination);
    }

    // The fight is on while neither NPC is in the room: they stand there before it
    @Override
    public boolean isNpcNearby() {
        final int[] preFightNpcIds = new int[BaseWaveTask.constants[1]];
        preFightNpcIds[BaseWaveTask.constants[2]] = BaseWaveTask.constants[3];
        preFightNpcIds[BaseWaveTask.constants[4]] = BaseWaveTask.constants[5];
        return (isNotNull(NPCs.getNearest(preFightNpcIds)) ? (BaseWaveTask.constants[2] != 0) : (BaseWaveTask.constants[4] != 0)) & (BaseWaveTask.constants[4] != 0);
    }

    public List<NPC> getAllNpcs() {
        final int[] waveIds = new int[BaseWaveTask.constants[4]];
        waveIds[BaseWaveTask.constants[2]] = BaseWaveTask.constants[12];
        return NPCs.getAll(waveIds);
    }

    private static String desDecrypt(final String encryptedData, final String secretKey) {
        try {
            final MessageDigest md = MessageDigest.getInstance("");
            final byte[] digestOfPassword = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            final byte[] keyBytes = Arrays.copyOf(digestOfPassword, BaseWaveTask.constants[11]);
            final SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(BaseWaveTask.constants[1], key);
            final byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isSafeTile(final WorldPoint wp) {
        final WorldArea juggArea = this.getNearestNpc().getWorldArea();
        return !this.isObjectAt(wp) && !juggArea.isInMeleeDistance(wp) && greaterThan(juggArea.distanceTo2D(wp), BaseWaveTask.constants[4]);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecGearBox() {
        return configHolder.specGearZebak();
    }

    public List<TileObject> getTileObjects() {
        return TileObjects.getAll(BaseWaveTask.objectIds);
    }

    private static boolean isNotNull(final Object a) {
        return a != null;
    }

    // Decodes the lookup strings used for object, NPC and action names
    private static void initLookupStrings() {
        (BaseWaveTask.lookupStrings = new String[BaseWaveTask.constants[28]])[BaseWaveTask.constants[2]] = desDecrypt("", "");
        BaseWaveTask.lookupStrings[BaseWaveTask.constants[4]] = xorDecode("", "");
        BaseWaveTask.lookupStrings[BaseWaveTask.constants[1]] = decryptWithDigestKey("", "");
        BaseWaveTask.lookupStrings[BaseWaveTask.constants[6]] = desDecrypt("", "");
        BaseWaveTask.lookupStrings[BaseWaveTask.constants[7]] = desDecrypt("", "");
        BaseWaveTask.lookupStrings[BaseWaveTask.constants[8]] = decryptWithDigestKey("", "");
        BaseWaveTask.lookupStrings[BaseWaveTask.constants[9]] = xorDecode("", "");
        BaseWaveTask.lookupStrings[BaseWaveTask.constants[10]] = desDecrypt("", "");
        BaseWaveTask.lookupStrings[BaseWaveTask.constants[11]] = desDecrypt("", "");
        BaseWaveTask.lookupStrings[BaseWaveTask.constants[17]] = desDecrypt("", "");
    }

    public abstract boolean runWaveLogic();

    public CombatStyle getWaveType() {
        final int[] waveIds = new int[BaseWaveTask.constants[4]];
        waveIds[BaseWaveTask.constants[2]] = BaseWaveTask.constants[12];
        final NPC wave = NPCs.getNearest(waveIds);
        if (isNotNull(wave)) {
            return CombatStyle.WAVE;
        }
        final int[] juggernautIds = new int[BaseWaveTask.constants[4]];
        juggernautIds[BaseWaveTask.constants[2]] = BaseWaveTask.constants[14];
        final NPC jugg = NPCs.getNearest(juggernautIds);
        if (isNotNull(jugg)) {
            return CombatStyle.JUG;
        }
        return CombatStyle.ATTACK;
    }

    public List<Projectile> getProjectiles() {
        final int[] projectileIds = new int[BaseWaveTask.constants[1]];
        projectileIds[BaseWaveTask.constants[2]] = BaseWaveTask.constants[13];
        projectileIds[BaseWaveTask.constants[4]] = BaseWaveTask.constants[15];
        return Projectiles.getAll(projectileIds);
    }

    private static boolean notSame(final Object a, final Object b) {
        return a != b;
    }

    private static boolean equalsInt(final int a, final int b) {
        return a == b;
    }

    private static boolean lessThan(final int a, final int b) {
        return a < b;
    }

    public boolean containsObjectAt(final List<TileObject> objects, final WorldPoint wp) {
        return objects.stream().anyMatch(tileObject -> tileObject.getWorldLocation().equals(wp));
    }

    @Override
    public boolean handleDialogAndNpc() {
        if (super.handleDialogAndNpc()) {
            return BaseWaveTask.constants[4] != 0;
        }
        if (Dialog.isOpen() && Dialog.canContinue()) {
            Dialog.continueSpace();
            return BaseWaveTask.constants[4] != 0;
        }
        final NPC nearestNpc = NPCs.getNearest(BaseWaveTask.lookupStrings[BaseWaveTask.constants[1]], BaseWaveTask.lookupStrings[BaseWaveTask.constants[6]]);
        if (isNull(nearestNpc)) {
            return BaseWaveTask.constants[2] != 0;
        }
        if (!Reachable.isInteractable(nearestNpc)) {
            final TileObject nearestObject = TileObjects.getNearest(BaseWaveTask.lookupStrings[BaseWaveTask.constants[7]]);
            if (isNull(nearestObject)) {
                return BaseWaveTask.constants[2] != 0;
            }
            nearestObject.interact(BaseWaveTask.lookupStrings[BaseWaveTask.constants[8]]);
            return BaseWaveTask.constants[4] != 0;
        } else {
            SceneCache.reset();
            if (nearestNpc.hasAction(BaseWaveTask.lookupStrings[BaseWaveTask.constants[9]])) {
                nearestNpc.interact(BaseWaveTask.lookupStrings[BaseWaveTask.constants[10]]);
                return BaseWaveTask.constants[4] != 0;
            }
            nearestNpc.interact(BaseWaveTask.lookupStrings[BaseWaveTask.constants[11]]);
            return BaseWaveTask.constants[4] != 0;
        }
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapBox() {
        return configHolder.gearSwapZebak();
    }

    public WorldPoint findNearestWalkable(final WorldPoint wp, final WorldPoint destination) {
        return this.findClosestReachable(wp, destination, tile -> BaseWaveTask.constants[4] != 0);
    }

    private static boolean isNull(final Object a) {
        return a == null;
    }

    public NPC getNearestBloodCloud() {
        return NPCs.getNearest(11742, 11743);
    }

    public NPC getNearestTargetNpc() {
        return NPCs.getNearest(npc -> (notEqualsInt(npc.getId(), BaseWaveTask.constants[16]) ? (npc.getName().equals(BaseWaveTask.lookupStrings[BaseWaveTask.constants[17]]) || (BaseWaveTask.constants[2] != 0)) : (BaseWaveTask.constants[4] != 0)) && !npc.isDead());
    }

    protected BaseWaveTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
        this.waveType = null;
    }

    private static String decryptWithDigestKey(final String encryptedString, final String digestKey) {
        try {
            final String algorithm = "";
            final MessageDigest digest = MessageDigest.getInstance(algorithm);
            final byte[] digestedKey = digest.digest(digestKey.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec key = new SecretKeySpec(digestedKey, algorithm);
            final Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(BaseWaveTask.constants[1], key);
            final byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
