package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;

@TaskDesc(
        name = "Banking to go back in",
        priority = 10,
        blocking = true
)
public class BankReturnTask extends BaseTask4 {
    private static int[] intConstants15;
    private static String[] stringConstants;

    // Builds the index table first, then the string table that depends on it.
    static {
        initInts();
        initStrings20();
    }

    @Inject
    protected BankReturnTask(Client client, TOAConfig config) {
        super(client, config);
    }

    @Override
    public boolean runStep() {
        BankLoadout bankLoadout = config.loadout().selected(BankLoadout.class);

        if (!bankLoadout.needsToBank()) {
            Log.info(stringConstants[intConstants15[0]]);
            return false;
        }

        if (Bank.isPinWindowOpen()) {
            Log.info(stringConstants[intConstants15[1]]);
            return false;
        }

        if (!Bank.isOpen()) {
            TileObject object = TileObjects.getNearest(stringConstants[intConstants15[2]]);
            if (object == null) {
                return false;
            }

            object.interact(stringConstants[intConstants15[3]]);
            return true;
        }

        if (!BankLoadouts.withdrawWithRetries(bankLoadout, intConstants15[4])) {
            Log.info(stringConstants[intConstants15[5]]);
            return false;
        }

        return true;
    }

    private static String decodeXor10(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder buffer = new StringBuilder();
        int keyIndex = intConstants15[0];
        for (char c : data.toCharArray()) {
            buffer.append((char) (c ^ key.toCharArray()[keyIndex % key.toCharArray().length]));
            keyIndex++;
        }
        return String.valueOf(buffer);
    }

    private static String decryptAes9(String encryptedData, String passphrase) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    MessageDigest.getInstance("")
                            .digest(passphrase.getBytes(StandardCharsets.UTF_8)),
                    "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants15[2], key);

            return new String(
                    cipher.doFinal(Base64.getDecoder()
                            .decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isZero(int value) {
        if (value == 0) {
            return 1 != 0;
        }
        return 0 != 0;
    }

    private static boolean isNonZero(int value) {
        if (value != 0) {
            return 1 != 0;
        }
        return 0 != 0;
    }

    private static boolean isNull(Object value) {
        if (value == null) {
            return 1 != 0;
        }
        return 0 != 0;
    }

    private static boolean isLessThan(int left, int right) {
        if (left < right) {
            return 1 != 0;
        }
        return 0 != 0;
    }

    private static void initInts() {
        intConstants15 = new int[6];
        intConstants15[0] = (6 ^ 61) & ~(87 ^ 108);
        intConstants15[1] = " ".length();
        intConstants15[2] = "  ".length();
        intConstants15[3] = "   ".length();
        intConstants15[4] = 57 + 114 - 161 + 166 ^ 171 + 94 - 159 + 75;
        intConstants15[5] = 58 + 98 - 46 + 21 ^ 37 + 79 - -16 + 3;
    }

    private static void initStrings20() {
        stringConstants = new String[intConstants15[4]];

        stringConstants[intConstants15[0]] = decodeXor10("", "");
        stringConstants[intConstants15[1]] = decryptAes9("",
                "");
        stringConstants[intConstants15[2]] = decryptAes9("", "");
        stringConstants[intConstants15[3]] = decryptAes9("", "");
        stringConstants[intConstants15[5]] = decryptAes9("",
                "");
    }
}
