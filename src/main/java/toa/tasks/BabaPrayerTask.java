package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling baba prayers", priority = Integer.MAX_VALUE, register = true)
public class BabaPrayerTask extends PrayerFlicker
{
    private static String[] npcNames;
    private int prayerExpiryTick = 0;

    static {
        initNpcNames();
    }

    @Override
    public int getMapRegion() {
        return 15188;
    }

    @Override
    public List<Prayer> getPrayerList() {
        NPC baba = NPCs.getNearest(npcNames[0]);
        if (isNotNull(baba) && isEqual(baba.getId(), 11780)) {
            return List.of(getAttackPrayer());
        }

        NPC baboon = NPCs.getNearest(npcNames[1]);
        if (isGreaterThan(prayerExpiryTick, Static.getClient().getTickCount())
                && isNotNull(baboon)) {
            return List.of(Prayer.PROTECT_FROM_MISSILES, getAttackPrayer());
        }

        return List.of(Prayer.PROTECT_FROM_MELEE, getAttackPrayer());
    }

    @Inject
    public BabaPrayerTask(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    @Override
    public PrayerStyle getFlickMode() {
        return PrayerStyle.FLICK;
    }

    @Override
    public boolean isPrayerPointsLow() {
        return true;
    }

    @Override
    public boolean shouldSkipPrayers() {
        return plugin
                .matchesNpcId(11778, 11779, 11780);
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        GraphicsObject obj = event.getGraphicsObject();

        if (isNotEqual(event.getGraphicsObject().getId(),2111)) {
            return;
        }

        LocalPoint lp = obj.getLocation();
        WorldPoint wp = WorldPoint.fromLocal(Static.getClient(), lp);

        NPC baba = NPCs.getNearest(npcNames[2]);

        if (isNull(baba)) {
            return;
        }

        if (baba.getWorldArea().contains(wp)) {
            prayerExpiryTick = Static.getClient().getTickCount() + 5;
        }
    }

    private static void initNpcNames() {
        npcNames = new String[3];
        npcNames[0] = xorDecrypt("OCZELRc=", "zGiov");
        npcNames[1] = blowfishDecrypt("Vea87OhE/Jo=", "cprsv");
        npcNames[2] = blowfishDecrypt("bUPHVdjQZr0=", "zSSQa");
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String xorDecrypt(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // Blowfish-decrypts Base64 input with the MD5 digest of the key
    private static String blowfishDecrypt(String encoded, String key) {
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

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isGreaterThan(int n, int n2) {
        return n > n2;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

}
