package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Logging out and stopping", priority = 2147483647, blocking = true, register = true)
public class LogoutTask extends BaseTask4 {
    private static String[] stringCache;
    private static int[] state;
    private boolean logoutRequested;

    static {
        initInts();
        initStringCache();
    }

    @Inject
    protected LogoutTask(Client client, TOAConfig config) {
        super(client, config);
    }

    private static String decryptBlowfish(String ciphertext, String passphrase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(digest.digest(passphrase.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(state[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (isTrue(event.getMessage().contains(stringCache[state[0]]) ? 1 : state[0])) {
            logoutRequested = state[1] != 0;
        }
    }

    @Override
    public boolean runStep() {
        if (isZero(logoutRequested ? 1 : state[0])) {
            return state[0] != 0;
        }

        Squire.stop();
        autoTOA.forceStop();

        return state[1] != 0;
    }

    private static void initInts() {
        (state = new int[3])[0] = (0xA1 ^ 0x87 ^ (0x3E ^ 0x12)) & (0xBC ^ 0x93 ^ (0xBB ^ 0xAF) ^ -" ".length());
        state[1] = " ".length();
        state[2] = "  ".length();
    }

    private static void initStringCache() {
        (stringCache = new String[state[1]])[state[0]] = decryptBlowfish("", "NdosS");
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }
}
