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
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking baba")
public class AttackBabaTask extends BaseTask {
    private static String[] _INIT;

    private static int[] _INIT_VALS;

    static {
        __INIT_INT_VALS_();
        __INIT_STRS_();
    }

    @Override
    public boolean checkReady() {
        if (configHolder.redX()) return false;
        NPC npc = findNearestNpc();
        if (npc == null)
            return false;
        if (npc.getId() == _INIT_VALS[1])
            return false;

        NPC babaPhase =
            NPCs.getNearest(candidate ->
                candidate.getName().equals(_INIT[_INIT_VALS[2]])
                    && candidate.distanceTo(Players.getLocal()) < _INIT_VALS[3]);

        if (babaPhase != null)
            return false;
        prepareAttack(npc, true);
        npc.interact(_INIT[_INIT_VALS[0]]);

        return true;
    }

    @Inject
    protected AttackBabaTask(
        Client client, ToaGearSwapper gearSwapper, TOAConfig configHolder) {
        super(client, gearSwapper, configHolder);
    }

    private static void __INIT_INT_VALS_() {
        int idx = 0;
        _INIT_VALS = new int[6];
        _INIT_VALS[idx++] = 0;
        _INIT_VALS[idx++] = 11780;
        _INIT_VALS[idx++] = 1;
        _INIT_VALS[idx++] = 4;
        _INIT_VALS[idx++] = 2;
        _INIT_VALS[idx++] = 8;
    }

    private static void __INIT_STRS_() {
        _INIT = new String[_INIT_VALS[4]];
        _INIT[_INIT_VALS[0]] = decryptDes("", "");
        _INIT[_INIT_VALS[2]] = decryptXor("", "");
    }

    // Decodes an encrypted string constant using a DES key derived from the given key text.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), _INIT_VALS[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string constant and XORs it with the repeated key characters.
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
            .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            char c = chars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(result);
    }
}
