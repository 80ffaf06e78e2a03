package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class BaseTask extends BaseTask2
{

    protected BaseTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config)
    {
        super(client, gearSwapper, config);
    }

    @Override
    public int getTaskId()
    {
        return intConstants[0];
    }

    @Override
    public boolean canStart()
    {
        return this.checkReady();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecialStyleConfig()
    {
        return configHolder.babaSpecialStyle();
    }

    @Override
    public boolean interactNearestObject()
    {
        final TileObject obj = TileObjects.getNearest(decodedStrings[2]);
        if (!isNull(obj))
        {
            equipGear();
            obj.interact(decodedStrings[3]);
            return true;
        }
        return false;
    }

    @Override
    public boolean isNpcInteractable()
    {
        final NPC npc = NPCs.getNearest(decodedStrings[0], decodedStrings[1]);
        return isNotNull(npc) && Reachable.isInteractable(npc);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getAttackStyleConfig()
    {
        return configHolder.babaAttackStyle();
    }

    @Override
    public boolean hasNearbyNpc()
    {
        return isAnyNpcNearby(npcIds);
    }

    @Override
    public boolean handleDialogAndInteract()
    {
        if (super.handleDialogAndInteract())
        {
            return true;
        }

        if (Dialog.isOpen() && Dialog.canContinue())
        {
            Dialog.continueSpace();
            return true;
        }

        final NPC npc = NPCs.getNearest(decodedStrings[4], decodedStrings[5]);
        if (isNull(npc))
        {
            return false;
        }
        if (npc.hasAction(decodedStrings[6]))
        {
            npc.interact(decodedStrings[7]);
        }
        else
        {
            npc.interact(decodedStrings[8]);
        }
        return true;
    }

    protected NPC findNearestNpc()
    {
        return NPCs.getNearest(npcIds);
    }

    // The room points, in the world
    protected List<WorldPoint> getRoomPoints()
    {
        return Stream.of(originPoint, pointRowB, pointSlotA, pointRowC, pointSlotB, pointSlotC, pointSlotD)
                .map(this::toWorldPoint)
                .collect(Collectors.toList());
    }

    // The walkable room point nearest to the tile that is neither under nor beside the area, or null
    protected WorldPoint nearestRoomPointClearOf(final WorldArea area, final WorldPoint from)
    {
        return getRoomPoints().stream()
                .filter(wp -> !area.contains(wp) && !area.isInMeleeDistance(wp))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(wp -> wp.distanceTo(from)))
                .orElse(null);
    }

    public abstract boolean checkReady();

    public int getProgressTier()
    {
        // progress as a percentage of the maximum
        final double percent = (double) Vars.getBit(intConstants[10])
                / Vars.getBit(intConstants[11]) * 100.0;

        if (isPositive(compareDoubles(percent, 66.0)))
        {
            return 1;
        }
        if (isPositive(compareDoubles(percent, 33.0)))
        {
            return 2;
        }
        return 3;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    private static String decryptAes(String encoded, String key)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[1], keySpec);
            return new String(
                    cipher.doFinal(
                            Base64.getDecoder().decode(
                                    encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[1], keySpec);
            return new String(
                    cipher.doFinal(
                            Base64.getDecoder().decode(
                                    encoded.getBytes(StandardCharsets.UTF_8)
                            )
                    ),
                    StandardCharsets.UTF_8
            );
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isLessThan(int a, int b)
    {
        return a < b;
    }

    private static boolean isPositive(int value)
    {
        return value > 0;
    }

    private static int compareDoubles(double a, double b)
    {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    private static String xorDecode(String data, String key)
    {
        String decoded = new String(
                Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
        );
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIdx = intConstants[2];

        for (int dataIdx = intConstants[2]; isLessThan(dataIdx, decoded.toCharArray().length); dataIdx++)
        {
            result.append(
                    (char) (decoded.toCharArray()[dataIdx]
                            ^ keyChars[keyIdx++ % keyChars.length])
            );
        }

        return String.valueOf(result);
    }

    private static String[] decodedStrings;
    private static final int[] npcIds;

    private static final int regionId;
    protected static final int babaNpcId;
    protected static final Point originPoint;
    protected static final Point pointRowB;
    protected static final Point pointSlotA;
    protected static final Point pointRowC;
    protected static final Point pointSlotB;
    protected static final Point pointSlotC;
    protected static final Point pointSlotD;

    private static int[] intConstants;

    static
    {
        initIntConstants();
        initStrings();

        regionId = intConstants[0];
        babaNpcId = intConstants[12];

        originPoint = new Point(intConstants[13], intConstants[14]);
        pointRowB = new Point(intConstants[15], intConstants[14]);
        pointSlotA = new Point(intConstants[16], intConstants[14]);
        pointRowC = new Point(intConstants[16], intConstants[17]);
        pointSlotB = new Point(intConstants[18], intConstants[14]);
        pointSlotC = new Point(intConstants[13], intConstants[19]);
        pointSlotD = new Point(intConstants[20], intConstants[21]);

        int[] ids = new int[intConstants[5]];
        ids[intConstants[2]] = intConstants[22];
        ids[intConstants[3]] = intConstants[23];
        ids[intConstants[1]] = intConstants[12];
        ids[intConstants[4]] = intConstants[24];
        npcIds = ids;
    }

    private static void initIntConstants()
    {
        intConstants = new int[26];

        intConstants[0] = ~0x48b & 0x3fdf;
        intConstants[1] = "  ".length();
        intConstants[2] = (0x96 ^ 0x87) & ~(0xa6 ^ 0xb7);
        intConstants[3] = " ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 0xbb ^ 0xbf;
        intConstants[6] = 0x1e ^ 0x3c ^ (0x35 ^ 0x12);
        intConstants[7] = 0x8a ^ 0x8c;
        intConstants[8] = 167 + 163 - 261 + 120 ^ 166 + 23 - 168 + 165;
        intConstants[9] = 0x28 ^ 0x58 ^ (0x56 ^ 0x2e);
        intConstants[10] = -(~0x658 & 0x4679) & (~0 & 0x57f3);
        intConstants[11] = ~0x6008 & 0x77dc;
        intConstants[12] = -(~0xf88 & 0x4fab) & (~0x1151 & 0x7f77);
        intConstants[13] = 0x8f ^ 0x99;
        intConstants[14] = 0x8d ^ 0xaa;
        intConstants[15] = 0x25 ^ 0x32;
        intConstants[16] = 0x75 ^ 0x5f;
        intConstants[17] = 0x52 ^ 0x71;
        intConstants[18] = 0xb5 ^ 0x9c;
        intConstants[19] = 8 ^ 0x2e;
        intConstants[20] = 85 + 101 - 173 + 157 ^ 43 + 102 - 141 + 135;
        intConstants[21] = 0x64 ^ 0x55 ^ (0x75 ^ 0x61);
        intConstants[22] = -(~0x2c80 & 0x7dfd) & (~1 & 0x7f7f);
        intConstants[23] = -(~0x6700 & 0x77a1) & (~0 & 0x3fff);
        intConstants[24] = ~0x112c & 0x3f2f;
        intConstants[25] = 95 + 73 - 42 + 13 ^ 45 + 76 - 58 + 67;
    }

    private static void initStrings()
    {
        decodedStrings = new String[intConstants[25]];

        decodedStrings[intConstants[2]] = decryptAes("", "");
        decodedStrings[intConstants[3]] = xorDecode("", "");
        decodedStrings[intConstants[1]] = decryptDes("", "");
        decodedStrings[intConstants[4]] = decryptDes("", "");
        decodedStrings[intConstants[5]] = decryptAes("", "");
        decodedStrings[intConstants[6]] = xorDecode("", "");
        decodedStrings[intConstants[7]] = decryptAes("", "");
        decodedStrings[intConstants[8]] = decryptDes("", "");
        decodedStrings[intConstants[9]] = decryptAes("", "");
    }
}
