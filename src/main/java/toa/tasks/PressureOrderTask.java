package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Doing pressure order",
        priority = 5,
        blocking = true
)
public class PressureOrderTask extends WardenPhaseTask {
    // Encoded string table and index constants, filled when the class loads
    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[constants[5]];
        strings[constants[1]] = xorDecode("", "");
        strings[constants[0]] = xorDecode("", "");
        strings[constants[6]] = decrypt("", "");
        strings[constants[8]] = xorDecode("", "");
        strings[constants[9]] = xorDecode("", "");
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = " ".length();
        constants[1] = (0xFFFFFF9B & 0x7E) & (0x5E ^ 0x5A);
        constants[2] = 45341;
        constants[3] = 9;
        constants[4] = 45340;
        constants[5] = 5;
        constants[6] = "  ".length();
        constants[7] = -" ".length();
        constants[8] = "   ".length();
        constants[9] = 4;
    }

    private final Set<WorldPoint> visitedPoints = new HashSet<>();

    @Override
    public boolean execute() {
        Queue<WorldPoint> queue = phaseState.getPathPoints();

        if (isNull(queue) || queue.isEmpty()) {
            TileObject warden3 = TileObjects.getNearest(strings[constants[1]]);
            if (isNull(warden3)) return constants[1] != 0;

            warden3.interact(strings[constants[0]]);
            sleep(constants[5]);
            return constants[0] != 0;
        }

        WorldPoint playerPoint = Players.getLocal().getWorldLocation();
        WorldPoint currentTarget = queue.peek();

        if (isNotNull(currentTarget) && currentTarget.equals(playerPoint)) {
            queue.remove();
        }

        Log.info(strings[constants[6]], currentTarget, visitedPoints);

        // 3x3 area centred on the player
        WorldArea fullArea = playerPoint.dx(constants[7]).dy(constants[7]).createWorldArea(constants[8], constants[8]);

        if (fullArea.contains(currentTarget)) {
            Movement.setDestination(currentTarget);
        } else {
            WorldPoint nearestInSafeZone = fullArea.toWorldPointList().stream()
                    .filter(p -> TileObjects.getAll(constants[4]).stream()
                            .noneMatch(obj -> obj.getWorldLocation().equals(p)))
                    .filter(p -> !p.equals(playerPoint)).min(Comparator.comparingInt(point -> point.distanceTo(currentTarget)))
                    .orElse(null);
            Log.info(strings[constants[8]], nearestInSafeZone);
            if (isNotNull(nearestInSafeZone)) {
                Movement.setDestination(nearestInSafeZone);
            }
        }

        return constants[0] != 0;
    }

    @Override
    public void reset() {
        visitedPoints.clear();
    }

    @Override
    public boolean anyObjectInteractable() {
        return TileObjects.getAll(constants[4]).stream().anyMatch(Reachable::isInteractable);
    }

    @Override
    public boolean hasNineTileObjects() {
        return isEqual(TileObjects.getAll(constants[2]).size(), constants[3]) ? constants[0] != 0 : constants[1] != 0;
    }

    @Override
    public int getNextWorldX() {
        TileObject nearest = TileObjects.getNearest(strings[constants[9]]);
        return isNotNull(nearest) ? nearest.getWorldLocation().getX() : constants[1];
    }

    @Inject
    protected PressureOrderTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, PhaseState phaseState) {
        super(client, gearSwapper, config, phaseState);
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keys = key.toCharArray();
        int n = constants[1];
        char[] chars = data.toCharArray();
        int length = chars.length;
        int i = constants[1];
        while (isLess(i, length)) {
            char c = chars[i];
            builder.append((char) (c ^ keys[n % keys.length]));
            ++n;
            ++i;
        }
        return String.valueOf(builder);
    }

    private static String decrypt(String encryptedData, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher instance = Cipher.getInstance("");
            instance.init(constants[6], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
