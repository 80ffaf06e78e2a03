package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@Singleton
public class ToaGearSwapper {
    private static String[] stringTable;
    private static int[] intConstants;
    private static final List<List<Integer>> itemGroups;
    private static final List<Integer> idGroupA;
    private static final List<Integer> idGroupB;
    private static final List<Integer> idGroupC;
    private final TOAConfig config;
    private final SquireAutoTOA autoToa;

    // Returns the id itself plus every id of a group that contains it.
    public List<Integer> getEquivalentIds(int id) {
        List<Integer> equivalentIds = new ArrayList<>();
        equivalentIds.add(id);

        for (List<Integer> group : itemGroups) {
            if (group.contains(id)) {
                equivalentIds.addAll(group);
            }
        }

        return equivalentIds;
    }

    // Picks an inventory item to use up or drop so a slot is freed.
    private Item findSwapItem() {
        Item tearsOfGuthix = Inventory.getFirst((item) -> item.hasAction(new String[]{stringTable[14]}));
        if (tearsOfGuthix != null) {
            return tearsOfGuthix;
        } else {
            if (this.isInMapRegion(15186)) {
                Item prayerPotion = Inventory.getFirst((item) -> !item.getName().toLowerCase().contains(stringTable[12]) && item.hasAction(new String[]{stringTable[13]}));
                if (prayerPotion != null) {
                    return prayerPotion;
                }
            }

            if (this.isInMapRegion(15696) || this.isInMapRegion(15184)) {
                Item smellingSalts = Inventory.getFirst((item) -> item.getName().toLowerCase().contains(stringTable[11]));
                if (smellingSalts != null) {
                    return smellingSalts;
                }

                Item absorption = Inventory.getFirst((item) -> (item.getName().toLowerCase().contains(stringTable[8]) || item.getName().toLowerCase().contains(stringTable[9])) && item.hasAction(new String[]{stringTable[10]}));
                if (absorption != null) {
                    return absorption;
                }

                Item cheapFood = Inventory.getFirst((item) -> CounterKey.TEARS_OF_ELIDINIS.matches(item.getId()) || item.getName().contains(stringTable[5]) || item.getName().contains(stringTable[6]) || item.getName().contains(stringTable[7]));
                if (cheapFood != null) {
                    return cheapFood;
                }
            }

            Item cheapestDrop = Inventory.getAll((item) -> item.hasAction(new String[]{stringTable[4]})).stream().filter(Item::isTradable).filter((item) -> item.hasAction(new String[]{stringTable[3]})).min(Comparator.comparingInt((item) -> Prices.getItemPrice(item.getId()))).orElse(null);
            if (cheapestDrop == null) {
                Item cheapestEat = Inventory.getAll((item) -> item.hasAction(new String[]{stringTable[2]})).stream().filter((item) -> item.hasAction(new String[]{stringTable[1]})).min(Comparator.comparingInt((item) -> Prices.getItemPrice(item.getId()))).orElse(null);
                return cheapestEat;
            } else {
                return cheapestDrop;
            }
        }
    }

    public int[] getSetupIds(ConfigStorageBox<EquipmentSetup> storage) {
        EquipmentSetup selectedSetup = storage.selected(EquipmentSetup.class);
        int[] ids;
        if (selectedSetup != null) {
            ids = selectedSetup.getIds();
        } else {
            ids = new int[0];
        }

        return ids;
    }

    public boolean trySwapGear(int[] ids) {
        if (ids.length == 0) {
            return false;
        } else if (this.autoToa.getActive()) {
            return false;
        } else {
            List<Item> itemsToEquip = new ArrayList<>();
            // Usually up to 8 setup ids are handled per call, now and then only 4.
            int times = Rand.nextInt(0, 25) == 1 ? 4 : 8;

            for(int id : ids) {
                if (times-- <= 0) {
                    break;
                }

                itemsToEquip.addAll(Inventory.getAll((item) -> this.getEquivalentIds(id).contains(item.getId())));
            }

            itemsToEquip = itemsToEquip.stream().filter((x) -> x.hasAction(new String[]{stringTable[15], stringTable[16], stringTable[17]})).collect(Collectors.toList());
            // A two-handed weapon needs a free slot for the shield it replaces.
            if (itemsToEquip.stream().map((i) -> Static.getItemManager().getItemStats(i.getId(), false)).anyMatch((x) -> x != null && x.getEquipment().isTwoHanded()) && Equipment.fromSlot(EquipmentInventorySlot.SHIELD) != null && Inventory.isFull()) {
                Item toDrop = this.findSwapItem();
                if (toDrop != null) {
                    toDrop.interact(stringTable[0]);
                    return true;
                }
            }

            Gear.swapTo(ids);
            return !itemsToEquip.isEmpty();
        }
    }

    @Inject
    public ToaGearSwapper(TOAConfig config, SquireAutoTOA autoToa) {
        this.config = config;
        this.autoToa = autoToa;
    }

    public boolean isInMapRegion(int region) {
        int[] regions = Static.getClient().getMapRegions();
        int count = regions.length;

        for(int index = 0; index < count; ++index) {
            int r = regions[index];
            if (r == region) {
                return true;
            }
        }

        return false;
    }

    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder xored = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for(char c : encoded.toCharArray()) {
            xored.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(xored);
    }

    static {
        initConstants();
        initStrings();
        Integer[] staffOfLight = new Integer[intConstants[11]];
        staffOfLight[intConstants[0]] = intConstants[22];
        staffOfLight[intConstants[2]] = intConstants[23];
        staffOfLight[intConstants[8]] = intConstants[24];
        staffOfLight[intConstants[9]] = intConstants[25];
        staffOfLight[intConstants[3]] = intConstants[26];
        staffOfLight[intConstants[10]] = intConstants[27];
        idGroupA = Arrays.asList(staffOfLight);
        Integer[] sceptres = new Integer[intConstants[11]];
        sceptres[intConstants[0]] = intConstants[28];
        sceptres[intConstants[2]] = intConstants[29];
        sceptres[intConstants[8]] = intConstants[30];
        sceptres[intConstants[9]] = intConstants[31];
        sceptres[intConstants[3]] = intConstants[32];
        sceptres[intConstants[10]] = intConstants[33];
        idGroupC = Arrays.asList(sceptres);
        Integer[] universal = new Integer[intConstants[11]];
        universal[intConstants[0]] = intConstants[34];
        universal[intConstants[2]] = intConstants[35];
        universal[intConstants[8]] = intConstants[36];
        universal[intConstants[9]] = intConstants[37];
        universal[intConstants[3]] = intConstants[38];
        universal[intConstants[10]] = intConstants[39];
        idGroupB = Arrays.asList(universal);
        itemGroups = Arrays.asList(idGroupA, idGroupC, idGroupB);
    }

    private static void initStrings() {
        stringTable = new String[intConstants[40]];
        stringTable[intConstants[0]] = decryptDes("", "");
        stringTable[intConstants[2]] = decryptAes("", "");
        stringTable[intConstants[8]] = decryptXor("", "");
        stringTable[intConstants[9]] = decryptDes("", "");
        stringTable[intConstants[3]] = decryptAes("", "");
        stringTable[intConstants[10]] = decryptXor("", "");
        stringTable[intConstants[11]] = decryptDes("", "");
        stringTable[intConstants[12]] = decryptDes("", "");
        stringTable[intConstants[4]] = decryptXor("", "");
        stringTable[intConstants[13]] = decryptXor("", "");
        stringTable[intConstants[14]] = decryptXor("", "");
        stringTable[intConstants[15]] = decryptXor("", "");
        stringTable[intConstants[16]] = decryptAes("", "");
        stringTable[intConstants[17]] = decryptXor("", "");
        stringTable[intConstants[18]] = decryptXor("", "");
        stringTable[intConstants[19]] = decryptDes("", "");
        stringTable[intConstants[20]] = decryptDes("", "");
        stringTable[intConstants[21]] = decryptAes("", "");
    }

    private static void initConstants() {
        intConstants = new int[41];
        intConstants[0] = (0X6A ^ 0X7F ^ (0X45 ^ 25)) & (6 ^ 0X56 ^ (0X4F ^ 86) ^ -1);
        intConstants[1] = 0X38 ^ 0X21;
        intConstants[2] = 1;
        intConstants[3] = 0X4D ^ 0X2E ^ 0X49 ^ 46;
        intConstants[4] = 0X83 ^ 0X8B;
        intConstants[5] = -(~7322 & 23711) & (~1065 & 32639);
        intConstants[6] = ~130 & 15826;
        intConstants[7] = -(~2884 & 4079) & (~1 & 16379);
        intConstants[8] = 2;
        intConstants[9] = 3;
        intConstants[10] = 1 ^ 4;
        intConstants[11] = 0X6B ^ 0X28 ^ 0XDB ^ 0X9E;
        intConstants[12] = 0XF4 ^ 0XB2 ^ 0X3A ^ 123;
        intConstants[13] = 81 + 154 - 85 + 8 ^ 11 + 31 - 5 + 114;
        intConstants[14] = 0X72 ^ 0X78;
        intConstants[15] = 0X56 ^ 0X59 ^ 0X24 ^ 32;
        intConstants[16] = 0X6D ^ 0X61;
        intConstants[17] = 0X85 ^ 0XB8 ^ 0X27 ^ 23;
        intConstants[18] = 0X5A ^ 0X54;
        intConstants[19] = 0XBA ^ 0XB5;
        intConstants[20] = 0XA8 ^ 0XB8;
        intConstants[21] = 132 + 156 - 201 + 71 ^ 13 + 50 - (-30) + 50;
        intConstants[22] = ~18690 & 23550;
        intConstants[23] = -(~554 & 3887) & (~0 & 8191);
        intConstants[24] = -(~25285 & 26567) & (~26624 & 32763);
        intConstants[25] = -(~16392 & 18703) & (~24576 & 31743);
        intConstants[26] = -(~20557 & 23887) & (~24580 & 32765);
        intConstants[27] = ~18440 & 23148;
        intConstants[28] = -(~2816 & 28663) & (~2048 & 32766);
        intConstants[29] = ~18432 & 23303;
        intConstants[30] = ~16497 & 21367;
        intConstants[31] = ~2218 & 7087;
        intConstants[32] = ~26675 & 31543;
        intConstants[33] = ~9347 & 14059;
        intConstants[34] = -(~1792 & 12225) & (~1 & 15311);
        intConstants[35] = ~10480 & 15357;
        intConstants[36] = ~9378 & 14254;
        intConstants[37] = ~16400 & 21275;
        intConstants[38] = -(0XB3 ^ 0XC5) & (~11264 & 16255);
        intConstants[39] = ~19585 & 24299;
        intConstants[40] = 38 + 88 - 0 + 38 ^ 102 + 126 - 201 + 155;
    }
}
