package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Progress Puzzle")
public class ProgressPuzzleTask extends WardenPhaseTask {
    // Encoded string table and index constants, filled when the class loads
    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    @Override
    public int getNextWorldX() {
        return phaseState.getPhase() + constants[0];
    }

    @Override
    public boolean execute() {
        TileObject detector = TileObjects.getNearest(strings[constants[1]]);
        if (isNull(detector)) return constants[1] != 0;

        int playerX = client.getLocalPlayer().getWorldX();
        if (isLess(detector.getWorldX(), playerX)) {
            if (Players.getLocal().isMoving()) return constants[1] != 0;
            if (isAtLeast(playerX, phaseState.getPhase())) return constants[1] != 0;

            TileObject destroyer = TileObjects.getNearest(object -> object.getName().equals(strings[constants[6]]));
            if (isNotNull(destroyer) && isAtMost(Math.abs(destroyer.getWorldX() - phaseState.getPhase()), constants[2])) {
                destroyer.interact(strings[constants[0]]);
                return constants[0] != 0;
            }

            TileObject otherDetector = TileObjects.getNearest(strings[constants[3]]);
            if (isNotNull(otherDetector) && isLess(otherDetector.getWorldX(), phaseState.getPhase()) && isAtMost(Math.abs(otherDetector.getWorldX() - phaseState.getPhase()), constants[4])) {
                otherDetector.interact(strings[constants[2]]);
                return constants[0] != 0;
            }

            return constants[1] != 0;
        }

        detector.interact(strings[constants[5]]);
        return constants[0] != 0;
    }

    @Inject
    protected ProgressPuzzleTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, PhaseState phaseState) {
        super(client, gearSwapper, config, phaseState);
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static boolean isAtMost(int n, int n2) {
        return n <= n2;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static void initStrings() {
        strings = new String[constants[4]];
        strings[constants[1]] = xorDecode("", "");
        strings[constants[0]] = xorDecode("", "");
        strings[constants[3]] = decrypt("", "");
        strings[constants[2]] = decrypt("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[6]] = decryptDes("", "");
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = " ".length();
        constants[1] = 0;
        constants[2] = "   ".length();
        constants[3] = "  ".length();
        constants[4] = 6;
        constants[5] = 4;
        constants[6] = 5;
        constants[7] = 8;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keys = key.toCharArray();
        int n = constants[1];
        char[] charArray = data.toCharArray();
        int length = charArray.length;
        int i = constants[1];
        while (isLess(i, length)) {
            char c = charArray[i];
            builder.append((char) (c ^ keys[n % keys.length]));
            ++n;
            ++i;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String encryptedData, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decrypt(String encryptedData, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher instance = Cipher.getInstance("");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
