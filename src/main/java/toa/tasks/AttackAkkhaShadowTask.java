package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Attacking Akkha Shadow", priority = 25, blocking = true)
public class AttackAkkhaShadowTask extends AkkhaTaskBase
{
    private static int[] ints;
    private static String[] strings;

    // Base64-decodes the value and XORs it with the repeating key.
    private static String decodeXor(String val, final String key) {
        val = new String(Base64.getDecoder().decode(val.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int index = ints[0];
        for(final char c : val.toCharArray()) {
            sb.append(((char)(c ^ keyChars[index % keyChars.length])));
            ++index;
        }

        return String.valueOf(sb);
    }

    // Decrypts a Base64 value with a key derived from the digest of the secret.
    private static String decryptAes(final String val, final String secret) {
        try {
            final byte[] keyBytes = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[4], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(val.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    protected AttackAkkhaShadowTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getAttackStyleConfig() {
        return this.config.shadowAttackStyle();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getShadowStyleConfig() {
        return this.config.shadowAttackStyle();
    }

    @Override
    public boolean shouldUseSpecial() {
        if(Inventory.contains(new int[]{ints[3]})) {
            return ints[1] != 0;
        }

        final Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        return (weapon != null) && weapon.getName().contains(strings[ints[4]]) && (Combat.getMissingHealth() >= ints[5]) && (Combat.getSpecEnergy() > ints[6]) ?
                ints[1] != 0 :
                ints[0] != 0;
    }

    @Override
    public boolean execute() {
        if(this.isActive()) {
            return ints[0] != 0;
        }

        NPC shadow = NPCs.getNearest(this.getRoom().toWorldPoint(this.origin), new String[]{strings[ints[0]]});
        if(shadow != null && this.isTargetable(shadow)) {
            Player local = Players.getLocal();
            if(local.getInteracting() != shadow || local.isMoving() || shadow.distanceTo(local) <= ints[2]) {
                this.equipGear();
                shadow.interact(strings[ints[1]]);
                return ints[1] != 0;
            }

            this.walkTo(shadow.getWorldLocation());
            return ints[1] != 0;
        }

        return ints[0] != 0;
    }

    private static void initInts() {
        ints = new int[7];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 3;
        ints[3] = 27291;
        ints[4] = 2;
        ints[5] = 20;
        ints[6] = 80;
    }

    private static void initStrings() {
        strings = new String[ints[2]];
        strings[ints[0]] = decodeXor("", "");
        strings[ints[1]] = decryptAes("", "");
        strings[ints[4]] = decryptAes("", "");
    }

    static {
        initInts();
        initStrings();
    }
}
