/*
 * Handles the final-phase step. It acts only when the nearest NPC, if present, plays the expected
 * animation and the varp value matches the expected id. When health is below 55 it tries
 * useCheapestItem first. Otherwise, with inventory space, it interacts with the highest-valued
 * reachable ground item using the action text in strings. The static block decrypts that text
 * once, when the class loads.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Going to final phase", priority = 1000, blocking = true)
public class FinalPhaseTask extends WardenTaskBase {
    private static String[] strings;
    private static final int expectedBossId;
    private static final int expectedAnimationId;
    private static int[] constants;

    static {
        // The order is required: initStrings reads constants[4] and constants[1], so it would fail
        // on a null array if it ran first.
        initConstants();
        initStrings();
        expectedAnimationId = constants[0];
        expectedBossId = constants[2];
    }

    @Inject
    protected FinalPhaseTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    @Override
    public boolean execute()
    {
        final NPC nearestNpc = autoTOA.findNearestNpc();
        // An absent NPC passes this check. Only a present NPC whose animation differs from
        // constants[0] makes the method return false.
        if (isNotNull(nearestNpc) && isNotEqual(nearestNpc.getAnimation(), constants[0]))
            return constants[1] != 0;

        // The varp value is compared with constants[2], the same number stored in expectedBossId.
        if (isNotEqual(getVarpValue(), constants[2]))
        {
            return constants[1] != 0;
        }
        else if (isLessThan(Combat.getCurrentHealth(), constants[3]) && useCheapestItem())
        {
            return constants[4] != 0;
        }

        if (Inventory.isFull()) return constants[1] != 0;

        // Tradable items score their item price. Untradable items score Integer.MAX_VALUE, so any
        // reachable untradable item outranks every tradable one.
        TileItem item = TileItems
                .getAll()
                .stream()
                .filter(Reachable::isInteractable)
                .max(Comparator.comparingInt(i -> i.isTradable() ? Prices.getItemPrice(i.getId()) : constants[5]))
                .orElse(null);

        if (isNull(item))
            return constants[1] != 0;

        // constants[1] is 0, so this uses the single decrypted action string.
        item.interact(strings[constants[1]]);

        return constants[4] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getConfigBox() {
        return null;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNull(final Object i) {
        return i == null;
    }

    // Blowfish-decrypts a Base64 string with an MD5-derived key
    private static String decrypt(final String encoded, final String key) {
        // Any failure prints the stack trace and returns null, and that null would then be the
        // stored action string.
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * constants[1] is 0 and constants[4] is 1. These are the false and true results and the string
     * index and array length.
     */
    private static void initConstants() {
        (constants = new int[7])[0] = 9662;
        constants[1] = 0 ^ 0x0;
        constants[2] = 11755;
        constants[3] = 55;
        constants[4] = " ".length();
        constants[5] = Integer.MAX_VALUE;
        constants[6] = "  ".length();
    }

    /**
     * Creates a one-element array and fills slot 0 with the decrypted action text.
     */
    private static void initStrings() {
        (strings = new String[constants[4]])[constants[1]] = decrypt("tvqgGBZ42z0=", "CqruJ");
    }
}
