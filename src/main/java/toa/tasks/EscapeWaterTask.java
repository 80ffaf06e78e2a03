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
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Escaping water", priority = 50, blocking = true)
public class EscapeWaterTask extends BaseWaveTask {

    private static String[] stringConstants;

    static {
        initInts();
        initStrings();
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[3]];

        stringConstants[intConstants[0]] = decrypt("v/4V6IWxcEgPPF9rHF5L5A==", "zSIIy");
        stringConstants[intConstants[2]] = decrypt("qvwhvmYenepUUB2BvKWoXw==", "fowpW");
    }

    /**
     * Integer constants:
     * 0: 0
     * 1: 30
     * 2: 1
     * 3: 2
     * 4: 8
     */
    private static int[] intConstants;

    private static void initInts() {
        intConstants = new int[5];
        intConstants[0] = (0xad ^ 0x8b) & ~(0x3e ^ 0x18);
        intConstants[1] = 30;
        intConstants[2] = 1;
        intConstants[3] = 3 - 1;
        intConstants[4] = 8;
    }

    @Inject
    protected EscapeWaterTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean runWaveLogic() {
        if (getNearestNpc() == null) return intConstants[0] != 0;

        final Point blockedPoint = new Point(intConstants[1], intConstants[1]);

        // Only run when the tile is neither walkable nor an obstacle
        if (!(isZero(Reachable.isWalkable(toWorldPoint(blockedPoint)) ? intConstants[2] : intConstants[0]) &&
                !isNonZero(Reachable.isObstacle(toWorldPoint(blockedPoint)) ? intConstants[2] : intConstants[0])))
            return intConstants[0] != 0;

        // Find the nearest escape object
        final TileObject escapeObject = TileObjects.getNearest(stringConstants[intConstants[0]]);

        if (escapeObject == null) return intConstants[0] != 0;

        // Outside attack waves, walk to the object instead of interacting
        if (getWaveType() != CombatStyle.ATTACK) {
            Movement.setDestination(escapeObject.getWorldLocation());
            return intConstants[2] != 0;
        }

        // Interact with the escape object
        escapeObject.interact(stringConstants[intConstants[2]]);

        return intConstants[2] != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static String decrypt(String encryptedValue, String keyString) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("MD5").digest(keyString.getBytes(StandardCharsets.UTF_8)),
                            intConstants[4]
                    ),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedValue.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
