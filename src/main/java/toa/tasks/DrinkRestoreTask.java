/*
 * Drinks a restore when prayer is low or any of Strength, Magic or Ranged is drained. run() first
 * decides whether a drink is needed, then checks getVarpValue(), getBitValue() and varbit 14344.
 * Only after that does it look for Tears of Elidinis or an item whose name holds one of two
 * fragments in IT. It drinks only while BankItemTracker is idle and then marks a reset tick. The
 * static initializer fills intConstants before IT because the decoders read the cipher mode and
 * indices from it.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

import static java.nio.charset.StandardCharsets.UTF_8;

@TaskDesc(
        name = "Drinking restore",
        priority = 85
)
public class DrinkRestoreTask extends ToaTask
{

    private final BankItemTracker	itemTracker;

    @Inject
    protected DrinkRestoreTask(Client client, BankItemTracker itemTracker)
    {
        super(client);
        this.itemTracker = itemTracker;
    }

    @Override
    public boolean run()
    {
        var shouldSearch = false;

        // A boosted prayer level at or below intConstants[4] (20) starts a search, so a level of
        // 20 qualifies and 21 does not.
        if (lessOrEqual(Skills.getBoostedLevel(Skill.PRAYER), intConstants[4]))
        {
            shouldSearch = true;
        }

        // One of these skills boosted below its real level is enough, so the loop stops at the
        // first drained one.
        for (Skill skill : new Skill[] { Skill.STRENGTH, Skill.MAGIC, Skill.RANGED })
        {
            if (!lessThan(client.getBoostedSkillLevel(skill), client.getRealSkillLevel(skill)))
            {
                continue;
            }

            shouldSearch = true;
            break;
        }

        if (!shouldSearch)
        {
            return false;
        }

        // When the varp value is 0 or less, drinking is allowed only if a nearest NPC offering the
        // action in IT[3] is found.
        if (getVarpValue() <= 0 && !(isNotNull(NPCs.getNearest(npc ->
                npc.hasAction(IT[intConstants[0]])))))
        {
            return false;
        }

        // When the varp value is positive, getBitValue() must also be positive for the task to go
        // on.
        if (getVarpValue() > 0 && getBitValue() <= 0)
        {
            return false;
        }

        // Any positive value of varbit 14344 blocks drinking, whatever the checks above decided.
        if (Vars.getBit(intConstants[5]) > 0)
        {
            return false;
        }

        final Item restoration = Inventory.getFirst(item -> CounterKey.TEARS_OF_ELIDINIS.matches(item.getId())
                || item.getName().contains(IT[intConstants[2]])
                || item.getName().contains(IT[intConstants[3]]));

        if (isNotNull(restoration) && itemTracker.isIdle())
        {
            // IT[0] is the action used to drink; markResetTick records it on the shared tracker,
            // and true tells the caller the task acted.
            restoration.interact(IT[intConstants[1]]);
            itemTracker.markResetTick();
            return true;
        }

        return false;
    }

    private static boolean lessThan(int i, int i1) {
        return i < i1;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static String decodeXor(String enc, String key) {
        enc = new String(Base64.getDecoder().decode(enc.getBytes(UTF_8)), UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] l = key.toCharArray();
        int k = intConstants[1];
        for (char c : enc.toCharArray()) {
            // The key index starts at intConstants[1], which is 0, and wraps modulo the key
            // length, so the key repeats across the Base64-decoded text.
            builder.append((char)(c ^ l[k % l.length]));
            k++;
        }
        return (builder.toString());
    }

    private static boolean lessOrEqual(int i, int i1) {
        return i <= i1;
    }

    private static void initStringConstants() {
        IT = new String[intConstants[6]];
        IT[intConstants[1]] = decryptWithDigestKey("", "");
        IT[intConstants[2]] = decodeXor("", "");
        IT[intConstants[3]] = decryptWithDigestKey("", "");
        IT[intConstants[0]] = decryptWithDigestKey("", "");
    }

    private static String decryptWithDigestKey(String c, String secret) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // intConstants[3] is 2, the value of Cipher.DECRYPT_MODE; any failure is printed and
            // the method returns null.
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(c.getBytes(UTF_8))), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = 3;
        intConstants[1] = 0;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 20;
        intConstants[5] = 14344;
        intConstants[6] = 4;
    }
    private static String[] IT;
    private static int[] intConstants;

    static {
        // intConstants must be filled first, since initStringConstants takes the IT size and every
        // index from it.
        initIntConstants();
        initStringConstants();
    }
}
