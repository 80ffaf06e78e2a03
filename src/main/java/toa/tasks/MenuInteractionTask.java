package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Setter;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.util.Text;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.Spell;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

public abstract class MenuInteractionTask extends Task {
    private final ExecutorService executor;

    private int lastGameCycle;
    private int targetIndex = -1;

    @Setter
    private Spell selectedSpell;
    protected final TOAConfig config;

    public MenuInteractionTask(TOAConfig config, ExecutorService executor) {
        this.config = config;
        this.executor = executor;
    }

    public abstract boolean isActive();

    public abstract int[] resolveIds(String name);

    @Override
    public boolean run() {
        return false;
    }

    protected void onSpellClicked(MenuOptionClicked e) {
    }

    @Subscribe
    public void onMenuOptionClicked(MenuOptionClicked e) {
        int gameCycle = Static.getClient().getGameCycle();

        if (gameCycle - lastGameCycle <= 1) {
            return;
        }

        lastGameCycle = gameCycle;

        if (e.getMenuOption().contains(interactStrings[4]) && isSame(SpellBook.getCurrent(), SpellBook.ANCIENT)) {
            onSpellClicked(e);
            return;
        }

        if (!e.getMenuOption().contains(interactStrings[5])) {
            return;
        }

        for (SpellBook.Ancient ancient : SpellBook.Ancient.values()) {
            if (!Magic.isSpellSelected(ancient)) continue;

            return;
        }

        if (Combat.isSpecEnabled()) return;

        int[] ids = resolveIds(Text.removeTags(e.getMenuTarget()).replaceAll(interactStrings[6], interactStrings[7]).trim());

        if (isZero(ids.length)) {
            return;
        }

        e.setConsumed(constants[2] != 0);
        interact(ids, e.getMenuEntry());
    }

    private int[] parseIds(String s) {
        return Stream.of(s.split(interactStrings[3])).mapToInt(Integer::parseInt).toArray();
    }

    public int[] getSetupIds(ConfigStorageBox<EquipmentSetup> box) {
        EquipmentSetup setup = box.selected(EquipmentSetup.class);

        if (isNotNull(setup)) {
            return setup.getIds();
        } else {
            return new int[]{};
        }
    }

    private boolean specPending = false;

    public void markSpecPending() {
        specPending = true;
    }


    public int[] getIdsForSpec(ConfigStorageBox<EquipmentSetup> set, ConfigStorageBox<EquipmentSetup> fallback, int requiredSpecEnergy) {
        EquipmentSetup setup = set.selected(EquipmentSetup.class);

        if (isNull(setup)) {
            return getSetupIds(fallback);
        }

        int percent = requiredSpecEnergy;
        if (isEqual(Vars.getBit(constants[4]), constants[2])) {
            percent = percent / 2;
        }

        if (isAtLeast(Combat.getSpecEnergy(), percent)) {
            markSpecPending();
            return setup.getIds();
        }

        return getSetupIds(fallback);
    }

    public void interact(int[] ids, MenuEntry entry) {
        executor.submit(() -> {
            Client client = Static.getClient();

            interactInventoryItems(ids);

            if (specPending) {
                specPending = false;
                if (!Combat.isSpecEnabled()) {
                    Combat.toggleSpec();
                }
            }

            int type = entry.getType().getId();

            if (isNotNull(selectedSpell)) {
                Magic.selectSpell(selectedSpell);
                type = MenuAction.WIDGET_TARGET_ON_NPC.getId();
                selectedSpell = null;
            }


            int identifier = isNotEqual(targetIndex, -1) ? targetIndex : entry.getIdentifier();

            // Action ids outside 9..13 that are not a spell target are sent as the NPC's second option
            if (!isAtLeast(type, constants[10]) || isGreater(type, constants[13])) {
                if (isNotEqual(type, MenuAction.WIDGET_TARGET_ON_NPC.getId())) {
                    type = MenuAction.NPC_SECOND_OPTION.getId();
                }
            }

            client.interact(identifier, type, entry.getParam0(), entry.getParam1());
            targetIndex = -1;
        });
    }

    public void interactInventoryItems(int[] ids) {
        for (Item item : Inventory.getAll(ids)
                .stream().filter(i -> i.hasAction(interactStrings[8], interactStrings[9], interactStrings[10])).collect(Collectors.toList())) {
            item.interact(interactStrings[0], interactStrings[1], interactStrings[2]);
        }
    }

    public void setTargetNpc(int id) {
        NPC npc = NPCs.getNearest(id);

        if (isNull(npc)) {
            return;
        }

        targetIndex = npc.getIndex();
    }


    // String table, decoded once when the class loads
    private static String[] interactStrings;

    private static void initStrings() {
        interactStrings = new String[11];
        interactStrings[0] = decryptDes("", "");
        interactStrings[1] = decryptXor("", "");
        interactStrings[2] = decryptBlank("", "");
        interactStrings[3] = decryptBlank("", "");
        interactStrings[4] = decryptDes("", "");
        interactStrings[5] = decryptDes("", "");
        interactStrings[6] = decryptBlank("", "");
        interactStrings[7] = decryptBlank("", "");
        interactStrings[8] = decryptXor("", "");
        interactStrings[9] = decryptXor("", "");
        interactStrings[10] = decryptBlank("", "");
    }

    private static String decryptBlank(String encoded, String secret) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String secret) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digest = md.digest(secret.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digest, 8);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String secret) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = secret.toCharArray();
        int ki = ((0 ^ 0x42 ^ (0x75 ^ 3)) & (0xff ^ 0xa0 ^ (0x4d ^ 0x26) ^ -" ".length()));
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ keyChars[ki++ % keyChars.length]));
        }
        return String.valueOf(sb);
    }

    private static int[] constants;

    private static void initConstants() {
        constants = new int[15];
        constants[0] = "   ".length();
        constants[1] = ((0 ^ 0x42 ^ (0x75 ^ 3)) & (0xff ^ 0xa0 ^ (0x4d ^ 0x26) ^ -" ".length()));
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = -(~0x4c10 & 0x4df5) & (~0x4200 & 0x7bfd);
        constants[5] = (3 ^ 7);
        constants[6] = (39 + 126 - 82 + 83 ^ 139 + 2 - 115 + 137);
        constants[7] = (152 + 38 - 150 + 115 ^ 59 + 47 - 30 + 81);
        constants[8] = (84 + 55 - 28 + 60 ^ 46 + 122 - 62 + 66);
        constants[9] = (0x86 ^ 0x8e);
        constants[10] = (0x1f ^ 0x16);
        constants[11] = (116 + 154 - 233 + 137 ^ 149 + 80 - 72 + 7);
        constants[12] = -" ".length();
        constants[13] = (0x70 ^ 0x48 ^ (4 ^ 0x31));
        constants[14] = (0xf9 ^ 0x95 ^ (0x48 ^ 0x2f));
    }

    static {
        MenuInteractionTask.initConstants();
        MenuInteractionTask.initStrings();
    }

    private static boolean isAtLeast(int lhs, int rhs) {
        return lhs >= rhs;
    }

    private static boolean isEqual(int lhs, int rhs) {
        return lhs == rhs;
    }

    private static boolean isNotEqual(int lhs, int rhs) {
        return lhs != rhs;
    }

    private static boolean isZero(int v) {
        return v == 0;
    }

    private static boolean isGreater(int lhs, int rhs) {
        return lhs > rhs;
    }

    private static boolean isSame(Object lhs, Object rhs) {
        return lhs == rhs;
    }

    private static boolean isNull(Object v) {
        return v == null;
    }

    private static boolean isNotNull(Object v) {
        return v != null;
    }

}
