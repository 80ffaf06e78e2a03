package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(priority = Integer.MAX_VALUE, name = "Handling Kephri Prayers")
public class KephriPrayerTask extends PrayerFlicker
{
    // NPC names, stored encrypted
    private static final String[] NPC_NAMES = {
            decryptDes("", ""),
            decryptBlockCipher("", ""),
            decryptXor("", "")
    };

    // Ticks left to keep protect from magic up
    private int remainingTicks = 0;

    @Inject
    public KephriPrayerTask(SquireAutoTOA plugin, TOAConfig config) {
        super(plugin, config);
    }

    @Override
    public boolean shouldSkipPrayers()
    {
        return plugin.matchesNpcId(new int[]{11719, 11720, 11721});
    }

    @Override
    public int getMapRegion() {
        return 14164;
    }

    @Override
    public boolean isPrayerPointsLow() {
        return true;
    }

    @Override
    public List<Prayer> getPrayerList()
    {
        if (hasIncomingProjectiles()) {
            remainingTicks = 6;
        }
        if (remainingTicks > 0) {
            remainingTicks = remainingTicks - 1;
            return List.of(getAttackPrayer(), Prayer.PROTECT_FROM_MAGIC);
        }

        NPC egg = NPCs.getNearest(NPC_NAMES[0]);
        if (egg != null && egg.getWorldArea().distanceTo(Players.getLocal()) <= 2 && Reachable.isInteractable(egg)) {
            return List.of(getAttackPrayer(), Prayer.PROTECT_FROM_MELEE);
        }

        NPC boss = NPCs.getNearest(NPC_NAMES[1], NPC_NAMES[2]);
        if (boss != null)
            {
                return List.of(getAttackPrayer(), Prayer.PROTECT_FROM_MISSILES);
            }

        return List.of(getAttackPrayer());
    }

    @Override
    public PrayerStyle getFlickMode()
    {
        return PrayerStyle.FLICK;
    }

    private boolean hasIncomingProjectiles()
    {
        int count = 0;
        for (GraphicsObject obj : Static.getClient().getGraphicsObjects())
        {
            if (obj.getId() == 2149)
            {
                count++;
            }
        }
        return count >= 6;
    }

    private static String decryptBlockCipher(String encrypted, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encrypted, String key)
    {
        encrypted = new String(Base64.getDecoder()
                .decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encrypted.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
