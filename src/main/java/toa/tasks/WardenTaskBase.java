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
        if (isNonZero(hasMapRegion(intConstants2[1])
                ? 1
                : 0)) {
            return intConstants2[2] != 0;
        }
        int n = getVarpValue();
        int n2 = ((notEqual(n, intConstants2[3]) && WardenTaskBase.notEqual(n, intConstants2[4])) && WardenTaskBase.notEqual(n, intConstants2[5]))
                && !equal(n, intConstants2[6])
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
        boolean n = WardenTaskBase.isNull(NPCs.getNearest((NPC npc) -> {
            int n3;
            if (WardenTaskBase.isNonZero(npc.getName().contains(stringConstants2[intConstants2[2]]) ? 1 : 0)) {
                String[] stringArray = new String[intConstants2[2]];
                stringArray[intConstants2[7]] = stringConstants2[intConstants2[11]];
                if (WardenTaskBase.isNonZero(npc.hasAction(stringArray) ? 1 : 0)) {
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
        int n2 = n ? intConstants2[2] : intConstants2[7];
        return (n2 & 1) != 0;
    }

    @Override
    public boolean isDone() {
        String[] stringArray = new String[intConstants2[2]];
        stringArray[intConstants2[7]] = stringConstants2[intConstants2[7]];
        int n = WardenTaskBase.isNull(NPCs.getNearest(stringArray)) && !WardenTaskBase.notNull(getNearestNpc()) ? intConstants2[7]
                : intConstants2[2];
        return (n & 1) != 0;
    }

    @Override
    public boolean canInteract() {
        return intConstants2[7] != 0;
    }

    public NPC getNearestNpc() {
        int[] nArray = new int[intConstants2[8]];
        nArray[intConstants2[7]] = intConstants2[9];
        nArray[intConstants2[2]] = intConstants2[10];
        nArray[intConstants2[11]] = intConstants2[12];
        nArray[intConstants2[13]] = intConstants2[14];
        nArray[intConstants2[15]] = intConstants2[16];
        nArray[intConstants2[17]] = intConstants2[18];
        return NPCs.getNearest(nArray);
    }

    private static boolean notEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String decodeXor(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        int n = intConstants2[7];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = intConstants2[7];
        while (lessThan(n3, n2)) {
            char c = cArray2[n3];
            stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
            "".length();
            ++n;
            ++n3;
            "".length();
            if (((0x4A ^ 0x6A) & ~(0x5F ^ 0x7F)) == 0) continue;
            return null;
        }
        return String.valueOf(stringBuilder);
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

    private static boolean isNonZero(int n) {
        return n != 0;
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

    private static String decrypt(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants2[11], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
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
        taskWeight = WardenTaskBase.intConstants2[1];
    }

    private static int[] intConstants2;

    private static String[] stringConstants2;

    private static final int taskPriority;

    private static final int taskWeight;
}
