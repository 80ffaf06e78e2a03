package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating Food", priority = 250)
public class EatFoodTask extends ToaTask {
    private final SquireAutoTOA squireAutoToa;
    private static int[] constants;
    private final BankItemTracker resourceTracker;
    private static String[] strings;

    static {
        initConstants5();
        initStrings14();
    }

    @Inject
    protected EatFoodTask(Client client, BankItemTracker resourceTracker, SquireAutoTOA squireAutoToa) {
        super(client);
        this.resourceTracker = resourceTracker;
        this.squireAutoToa = squireAutoToa;
    }

    private static void initStrings14() {
        strings = new String[constants[2]];
        strings[constants[0]] = decryptAes7("", "");
        strings[constants[1]] = decryptAes7("", "");
    }

    // Decrypts a Base64 cipher text with a key derived from the digest of the given key string
    private static String decryptAes7(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public boolean run() {
        if (squireAutoToa.getVisible()) {
            return (constants[0] & 1) != 0;
        }
        if (!client.isInInstancedRegion()) {
            return (constants[0] & 1) != 0;
        }
        if ((resourceTracker.isClickReady()) && (resourceTracker.isLowHealth())) {
            Item food = Inventory.getFirst(item -> {
                String wanted = strings[constants[1]];
                return item.hasAction(action -> wanted.equals(action));
            });
            if (isNotNull(food)) {
                resourceTracker.markClickTick();
                food.interact(strings[constants[0]]);
                return (constants[1] & 1) != 0;
            }
        } else {
            return (constants[0] & 1) != 0;
        }
        return (constants[0] & 1) != 0;
    }

    private static void initConstants5() {
        constants = new int[3];
        constants[0] = (156 + 204 - 283 + 154 ^ 98 + 53 - 119 + 166) & (96 + 52 - 78 + 107 ^ 7 + 131 - -6 + 0 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = "  ".length();
    }

    private static boolean isNotNull(Object object) {
        if (object != null) {
            return true;
        }
        return false;
    }
}
