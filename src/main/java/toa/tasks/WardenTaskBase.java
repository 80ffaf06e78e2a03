package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

public abstract class WardenTaskBase extends BaseTask2 {

    @Inject
    protected WardenTaskBase(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean isActive() {
        if (hasMapRegion(intConstants2[1])) {
            return intConstants2[2] != 0;
        }
        int varpValue = getVarpValue();
        int n2 = ((notEqual(varpValue, intConstants2[3]) && WardenTaskBase.notEqual(varpValue, intConstants2[4])) && WardenTaskBase.notEqual(varpValue, intConstants2[5]))
                && !equal(varpValue, intConstants2[6])
                ? (intConstants2[7] != 0 ? 1 : 0)
                : intConstants2[2];
        return (n2 & 1) != 0;
    }

    @Override
    public int getPriority() {
        return intConstants2[0];
    }

    @Override
    public boolean isPresent() {
        boolean noneFound = WardenTaskBase.isNull(NPCs.getNearest((NPC npc) -> {
            int n3;
            if (npc.getName().contains(stringConstants2[intConstants2[2]])) {
                String[] actions = new String[intConstants2[2]];
                actions[intConstants2[7]] = stringConstants2[intConstants2[11]];
                if (npc.hasAction(actions)) {
                    "".length();
                    if ((82 + 30 - -23 + 22 ^ 60 + 101 - 135 + 124) <= "  ".length()) return ((0x6D ^ 0x18) & ~(0xA8 ^ 0x85) & 1) != 0;
                    n3 = intConstants2[2];
                } else {
                    n3 = intConstants2[7];
                }
            } else {
                n3 = intConstants2[7];
            }
            return (n3 & 1) != 0;
        }));
        int n2 = noneFound ? intConstants2[2] : intConstants2[7];
        return (n2 & 1) != 0;
    }

    @Override
    public boolean isDone() {
        String[] names = new String[intConstants2[2]];
        names[intConstants2[7]] = stringConstants2[intConstants2[7]];
        int n = WardenTaskBase.isNull(NPCs.getNearest(names)) && !WardenTaskBase.notNull(getNearestNpc()) ? intConstants2[7]
                : intConstants2[2];
        return (n & 1) != 0;
    }

    @Override
    public boolean canInteract() {
        return intConstants2[7] != 0;
    }

    public NPC getNearestNpc() {
        int[] npcIds = new int[intConstants2[8]];
        npcIds[intConstants2[7]] = intConstants2[9];
        npcIds[intConstants2[2]] = intConstants2[10];
        npcIds[intConstants2[11]] = intConstants2[12];
        npcIds[intConstants2[13]] = intConstants2[14];
        npcIds[intConstants2[15]] = intConstants2[16];
        npcIds[intConstants2[17]] = intConstants2[18];
        return NPCs.getNearest(npcIds);
    }

    private static boolean notEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants2[7];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intConstants2[7];
        while (lessThan(i, length)) {
            char c = chars[i];
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (((0x4A ^ 0x6A) & ~(0x5F ^ 0x7F)) == 0) continue;
            return null;
        }
        return String.valueOf(decoded);
    }

    private static void initStringConstants2() {
        WardenTaskBase.stringConstants2 = new String[intConstants2[13]];
        WardenTaskBase.stringConstants2[intConstants2[7]] = WardenTaskBase.decodeXor("", "");
        WardenTaskBase.stringConstants2[intConstants2[2]] = WardenTaskBase.decodeXor("", "");
        WardenTaskBase.stringConstants2[intConstants2[11]] = WardenTaskBase.decrypt("", "");
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    private static void initIntConstants2() {
        WardenTaskBase.intConstants2 = new int[19];
        WardenTaskBase.intConstants2[0] = ~0x408b & 31707;
        WardenTaskBase.intConstants2[1] = -(~0x5c0 & 2024) & (~0x480 & 16375);
        WardenTaskBase.intConstants2[2] = " ".length();
        WardenTaskBase.intConstants2[3] = -(~0x41b0 & 21431) & (~0x4008 & 32767);
        WardenTaskBase.intConstants2[4] = ~0x520c & 32766;
        WardenTaskBase.intConstants2[5] = ~0x400c & 28159;
        WardenTaskBase.intConstants2[6] = -(~0x134 & 16695) & (~0x201 & 28663);
        WardenTaskBase.intConstants2[7] = (0x2B ^ 0x0) & ~(0x9A ^ 0xB1);
        WardenTaskBase.intConstants2[8] = 0x49 ^ 0x4F;
        WardenTaskBase.intConstants2[9] = ~0x4202 & 28651;
        WardenTaskBase.intConstants2[10] = -(~0x48c8 & 0x4add) & (~0x5000 & 32766);
        WardenTaskBase.intConstants2[11] = "  ".length();
        WardenTaskBase.intConstants2[12] = -(~0x1e2 & 21495) & (~0x0 & 32767);
        WardenTaskBase.intConstants2[13] = "   ".length();
        WardenTaskBase.intConstants2[14] = -"   ".length() & (~0x4210 & 28670);
        WardenTaskBase.intConstants2[15] = 82 + 42 - 118 + 128 ^ 29 + 77 - 26 + 50;
        WardenTaskBase.intConstants2[16] = ~0x5200 & 32749;
        WardenTaskBase.intConstants2[17] = 0x35 ^ 0x30;
        WardenTaskBase.intConstants2[18] = -(~0x47c4 & 0x57d6) & (~0x4200 & 32767);
    }

    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants2[11], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean notNull(Object object) {
        return object != null;
    }

    private static boolean equal(int n, int n2) {
        return n == n2;
    }

    static {
        WardenTaskBase.initIntConstants2();
        WardenTaskBase.initStringConstants2();
        taskPriority = WardenTaskBase.intConstants2[0];
        mapRegionId = WardenTaskBase.intConstants2[1];
    }

    private static int[] intConstants2;

    private static String[] stringConstants2;

    private static final int taskPriority;

    private static final int mapRegionId;
}
