package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Smelling salts", priority = 100)
public class SmellingSaltsTask extends ToaTask
{
    private static String[] strings;
    private static int[] constants;
    private final BankItemTracker itemTracker;

    public boolean run()
    {
        if (!checkInstanceState())
        {
            return constants[0] != 0;
        }
        Item crude = Inventory.getFirst(item -> {
            if (item.getName().contains(strings[constants[5]]) && item.getName().contains(strings[constants[6]]))
            {
                return (constants[1] & 1) != 0;
            }
            else
            {
                return (constants[0] & 1) != 0;
            }
        });
        if (isNull(crude))
        {
            crude = Inventory.getFirst(item -> item.getName().contains(strings[constants[4]]));
            if ((isNull(crude)))
            {
                return constants[0] != 0;
            }
        }
        if (crude.getName().contains(strings[constants[0]]) && isLess(itemTracker.getItemCounts().getOrDefault(CounterKey.SMELLING_SALTS, constants[0]), constants[1])
                && !isInTunnel() && !config.dehydration()) {
            return constants[0] != 0;
        }
        else if (isNull(Players.getLocal().getInteracting())) {
            return constants[0] != 0;
        }
        else if (isPositive(Vars.getBit(constants[2])))
        {
            return constants[0] != 0;
        } else if (isGreater(Skills.getBoostedLevel(Skill.STRENGTH) - Skills.getLevel(Skill.STRENGTH), constants[3]) && (!isInTunnel() || !config.dehydration()))
        {
            return constants[0] != 0;
        }
        else {
            crude.interact(strings[constants[1]]);
            return constants[1] != 0;
        }
    }

    static {
        initConstants();
        initStrings();
    }
    
    private static void initConstants() {
        constants = new int[9];
        constants[0] = (0x4D ^ 0x20 ^ (0x79 ^ 0x29)) & (0xD2 ^ 0x9B ^ (0 ^ 0x74) ^ -1);
        constants[1] = 1;
        constants[2] = ~0x5F0 & 0x3DF8;
        constants[3] = 0x2F ^ 0x3B;
        constants[4] = 2;
        constants[5] = 3;
        constants[6] = 130 + 167 - 233 + 118 ^ 35 + 84 - 29 + 88;
        constants[7] = 0x1B ^ 0x77 ^ (0xD5 ^ 0xBC);
        constants[8] = 77 + 181 - 98 + 26 ^ 69 + 37 - 20 + 92;
    }

    private static void initStrings() {
        strings = new String[constants[7]];
        strings[constants[0]] = xorDecode("", "");
        strings[constants[1]] = decryptWithDigestKey("", "");
        strings[constants[4]] = decryptDes("", "");
        strings[constants[5]] = xorDecode("", "");
        strings[constants[6]] = decryptDes("", "");
    }

    // Decodes a Base64 string encrypted with DES, keyed by a digest of the given key
    private static String decryptDes(String input, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decodes a Base64 string encrypted with the full digest of the given key
    private static String decryptWithDigestKey(String input, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decodes a Base64 string XORed with the repeating key
    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder ret = new StringBuilder();
        char[] keyToArray = key.toCharArray();
        int pos = constants[0];
        for (char encodedChar : str.toCharArray()) {
            ret.append((char) (encodedChar ^ keyToArray[pos % keyToArray.length]));
            pos++;
        }
        return String.valueOf(ret);
    }

    @Inject
    protected SmellingSaltsTask(Client client, BankItemTracker itemTracker) {
        super(client);
        this.itemTracker = itemTracker;
    }
    
    private static boolean isNull(Object object) {
        return object == null;
    }
    
    private static boolean isLess(int n1, int n2) {
        return n1 < n2;
    }
    
    private static boolean isGreater(int n1, int n2) {
        return n1 > n2;
    }
    
    private static boolean isPositive(int n) {
        return n > 0;
    }
}
