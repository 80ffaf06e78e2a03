package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Attacking p1 warden", priority = 10)
public class AttackP1WardenTask extends WardenTaskBase {

    @Inject
    protected AttackP1WardenTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig() {
        NPC warden = NPCs.getNearest(stringConstants[2]);
        if (isNull(warden)) {
            return configHolder.mageP2Warden();
        }
        switch (warden.getId()) {
            // Only these two ids use the ranged setup
            case 11757, 11754:
                return configHolder.rangedP2Warden();
            case 11756, 11753:
                return configHolder.mageP2Warden();
        }
        return configHolder.mageP2Warden();
    }

    @Override
    public boolean doTask() {
        NPC warden = getNearestNpc();
        if (isNull(warden)) {
            return false;
        }
        if (warden.hasAction(stringConstants[0])) {
            equipGear();
            LootingChestTask.setState(intConstants[2]);
            warden.interact(stringConstants[1]);
            return true;
        }
        return false;
    }
    static {
        AttackP1WardenTask.initIntConstants();
        AttackP1WardenTask.initStringConstants();
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intConstants[0];
        while (i < length) {
            char c = chars[i];
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (-" ".length() <= 0) continue;
            return null;
        }
        return String.valueOf(stringBuilder);
    }

    private static void initStringConstants() {
        AttackP1WardenTask.stringConstants = new String[intConstants[8]];
        AttackP1WardenTask.stringConstants[intConstants[0]] = AttackP1WardenTask.decryptDes("", "");
        AttackP1WardenTask.stringConstants[intConstants[1]] = AttackP1WardenTask.decodeXor("", "");
        AttackP1WardenTask.stringConstants[intConstants[3]] = AttackP1WardenTask.decryptDes("", "");
    }

    private static boolean notEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean equal(int n, int n2) {
        return n == n2;
    }

    private static void initIntConstants() {
        AttackP1WardenTask.intConstants = new int[10];
        AttackP1WardenTask.intConstants[0] = (0xCF ^ 0x9B) & ~(0x11 ^ 0x45);
        AttackP1WardenTask.intConstants[1] = " ".length();
        AttackP1WardenTask.intConstants[2] = 179 + 182 - 275 + 135 ^ 35 + 92 - -57 + 9;
        AttackP1WardenTask.intConstants[3] = "  ".length();
        AttackP1WardenTask.intConstants[4] = ~0x5200 & 32749;
        AttackP1WardenTask.intConstants[5] = ~4100 & 15854;
        AttackP1WardenTask.intConstants[6] = -(~0x1ac & 0x3af) & (~16400 & 28670);
        AttackP1WardenTask.intConstants[7] = -(~2376 & 19279) & (~4112 & 32767);
        AttackP1WardenTask.intConstants[8] = "   ".length();
        AttackP1WardenTask.intConstants[9] = 0x35 ^ 0x2B ^ (0xD2 ^ 0xC4);
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    private static int[] intConstants;

    private static String[] stringConstants;
}
