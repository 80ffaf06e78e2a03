package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging volatile baboon",
        priority = 100, blocking = true)
public class BaboonDodgeTask extends InteractTask {
    private static String[] strings;

    static {
        initStrings();
    }

    private static boolean isGreaterThan(int a, int b) {
        return a > b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isAtMost(int a, int b) {
        return a <= b;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static void initStrings() {
        strings = new String[3];
        strings[0] = decodeXor("", "");
        strings[1] = decodeCipher("", "");
        strings[2] = decodeXor("", "");
    }

    // Base64-decodes the text, then XORs it with the repeating key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (isLessThan(i, chars.length)) {
            builder.append((char) (chars[i] ^ keyChars[i % keyChars.length]));
            i++;
        }
        return String.valueOf(builder);
    }

    // Base64-decodes the text and decrypts it with a key made from the digest of the given key.
    private static String decodeCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    protected BaboonDodgeTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean doFallback() {
        final NPC baboon = NPCs.getNearest(strings[0]);
        if (isNull(baboon)) {
            return false;
        }

        if (isEqual(baboon.getAnimation(), -1)) {
            return false;
        }

        WorldPoint playerTile = Players.getLocal().getWorldLocation();

        if (isGreaterThan(playerTile.distanceTo(baboon), 3)) {
            return false;
        }

        /*
        Find the nearest walkable tile with no animating NPC within two tiles.
         */
        WorldPoint safeWalkTile = playerTile.toWorldArea()
                .offset(5)
                .toWorldPointList()
                .stream()
                .filter(wp -> {
                    return NPCs.getAll(strings[2])
                            .stream()
                            .filter(npc -> {
                                return isNotEqual(npc.getAnimation(), -1);
                            })
                            .noneMatch(npc -> {
                                return isAtMost(npc.getWorldLocation().distanceTo(wp), 2);
                            });
                })
                .filter(wp -> {
                    return !hasObjectAt(wp);
                })
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(playerTile)))
                .orElse(null);

        if (isNull(safeWalkTile)) {
            Log.info(strings[1]);
            return false;
        }

        walkTo(safeWalkTile);

        return true;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearConfig() {
        return config.meleeGearAkkha();
    }
}
