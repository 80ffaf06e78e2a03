package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving off poison", priority = 30)
public class MoveOffPoisonTask extends BaseWaveTask {

    private static String[] stringConstants;

    static {
        initInts();
        initStrings();
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[2]];

        stringConstants[intConstants[0]] = decrypt("BL4du0A3VJ0am+rfJjyNHUyExIc6drPrPFmVxxJ/MWo=", "SUhLG");
    }

    /**
     * Integer constants:
     * 0: 0
     * 1: 2
     * 2: 1
     */
    private static int[] intConstants;

    private static void initInts() {
        intConstants = new int[3];
        intConstants[0] = (77 + 34 - -21 + 24 ^ 20 + 84 - -4 + 26) & (0x8e ^ 0xa3 ^ (0x73 ^ 0x44) ^ -1);
        intConstants[1] = 34 >>> 4;
        intConstants[2] = 27 - 26;
    }

    @Inject
    protected MoveOffPoisonTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean runWaveLogic() {
        final Player self = Players.getLocal();

        final Set<WorldPoint> poisonTiles = getTileObjects()
                .stream()
                .map(Locatable::getWorldLocation)
                .collect(Collectors.toSet());

        if (isNonZero(poisonTiles.isEmpty() ? intConstants[2] : intConstants[0])) return intConstants[0] != 0;

        // Only move while standing on a poison tile
        if (isNonZero(poisonTiles.stream().noneMatch(p -> p.equals(self.getWorldLocation())) ? intConstants[2] : intConstants[0]))
            return intConstants[0] != 0;

        Log.info(stringConstants[intConstants[0]]);

        // Nearest surrounding tile that is free of poison
        final WorldPoint closest = self.getWorldArea().offset(intConstants[1]).toWorldPointList()
                .stream()
                .filter(p -> poisonTiles.stream().noneMatch(pp -> pp.equals(p)))
                .min(Comparator.comparingInt(p -> p.distanceTo2D(self.getWorldLocation())))
                .orElse(null);

        if (isNull(closest)) return intConstants[0] != 0;

        Movement.setDestination(findClosestReachable(
                self.getWorldLocation(),
                closest,
                p -> isZero(poisonTiles.contains(p) ? intConstants[2] : intConstants[0])
        ));

        return intConstants[2] != 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static String decrypt(String encryptedValue, String keyString) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(keyString.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish"
            );
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[1], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedValue.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
