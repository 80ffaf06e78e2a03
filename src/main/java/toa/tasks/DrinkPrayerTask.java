/*
 * Drinks a prayer-restoring item when prayer points fall to a threshold that depends on
 * isInTunnel(). The item is Tears of Elidinis or an inventory item whose name holds one of the
 * fragments in IT. It drinks only while BankItemTracker is idle, then marks a reset tick. The
 * static initializer fills intConstants before IT.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

import static java.nio.charset.StandardCharsets.UTF_8;

@TaskDesc(
        name = "Drinking prayer",
        priority = 85
)
public class DrinkPrayerTask extends ToaTask {

    private final BankItemTracker	itemTracker;

    @Inject
    protected DrinkPrayerTask(Client client, BankItemTracker itemTracker) {
        super(client);
        this.itemTracker = itemTracker;
    }

    @Override
    public boolean run()
    {
        // In the tunnel the task drinks at 51 points or fewer, keeping prayer topped up; elsewhere
        // it waits until points reach 0, since the check is points not greater than the target.
        int pointsTarget = (isInTunnel() ? 51 : 0);
        if (!(Prayers.getPoints() > pointsTarget))
        {
            final Item potion = Inventory.getFirst(i -> CounterKey.TEARS_OF_ELIDINIS.matches(i.getId()) || i.getName()
                    .contains(IT[1]) || i.getName().contains(IT[2]) || i.getName()
                    .contains(IT[3]));

            // A null potion or a busy tracker makes run() return false; after drinking,
            // markResetTick records the action on the tracker this task shares, and true reports
            // that the task acted.
            if (potion != null && itemTracker.isIdle())
            {
                potion.interact(IT[0]);

                itemTracker.markResetTick();

                return true;
            }
        }
        return false;
    }

    private static String decryptDes(String c, String secret) {
        try {
            // The digest of the secret is cut to its first intConstants[6] bytes (80 ^ 88 = 8),
            // the key length DES requires.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(UTF_8)), intConstants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[3] is 2, which is the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(c.getBytes(UTF_8))), UTF_8);
        } catch (Exception e) {
            // Any failure is printed and null is returned, so callers get null instead of an
            // exception.
            e.printStackTrace();
        }
        return null;
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = 85 ^ 102;
        intConstants[1] = ((-1 - -153 + 0) ^ (138 - -41 - 163)) & (((318 ^ 389) ^ 109) ^ ((151 ^ 153) ^ -1));
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 4;
        intConstants[6] = 80 ^ 88;
    }

    private static void initStringConstants() {
        IT = new String[intConstants[5]];
        IT[intConstants[1]] = decodeXor("", "");
        IT[intConstants[2]] = decryptDes("", "");
        IT[intConstants[3]] = decryptWithDigestKey("", "");
        IT[intConstants[4]] = decryptWithDigestKey("", "");
    }

    private static String decryptWithDigestKey(String c, String secret) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(c.getBytes(UTF_8))), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String enc, String key) {
        enc = new String(Base64.getDecoder().decode(enc.getBytes(UTF_8)), UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] l = key.toCharArray();
        int k = intConstants[1];
        for (char c : enc.toCharArray()) {
            // Each char of the Base64-decoded text is XORed with the key char at index k modulo
            // the key length, so a short key repeats across the text.
            builder.append((char)(c ^ l[k % l.length]));
            k++;
        }
        return (builder.toString());
    }
    private static String[] IT;
    private static int[] intConstants;

    static {
        // Order matters: initStringConstants reads array sizes, indices and the cipher mode from
        // intConstants, which must already be set.
        initIntConstants();
        initStringConstants();
    }

}
