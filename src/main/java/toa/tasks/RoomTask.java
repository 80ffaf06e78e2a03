package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class RoomTask extends BaseTask2
{
    private static int[] intConstants;
    private final static int basketObjectId;
    private final static int objectId;
    protected final static int taskId;
    private final static int regionId;
    private final static int[] npcIds;
    private static String[] menuActions;
    protected final static int varBit;
    
    private static void initIntConstants() {
        (RoomTask.intConstants = new int[18])[0] = 14674;
        RoomTask.intConstants[1] = 1;
        RoomTask.intConstants[2] = 0;
        RoomTask.intConstants[3] = 45489;
        RoomTask.intConstants[4] = 45486;
        RoomTask.intConstants[5] = 14440;
        RoomTask.intConstants[6] = 2;
        RoomTask.intConstants[7] = 3;
        RoomTask.intConstants[8] = 4;
        RoomTask.intConstants[9] = 5;
        RoomTask.intConstants[10] = 6;
        RoomTask.intConstants[11] = 7;
        RoomTask.intConstants[12] = 8;
        RoomTask.intConstants[13] = 9;
        RoomTask.intConstants[14] = 45468;
        RoomTask.intConstants[15] = 11706;
        RoomTask.intConstants[16] = 11707;
        RoomTask.intConstants[17] = 10;
    }
    
    private static void initStrings() {
        (RoomTask.menuActions = new String[RoomTask.intConstants[17]])[RoomTask.intConstants[2]] = decryptAes("", "");
        RoomTask.menuActions[RoomTask.intConstants[1]] = decryptDes("", "");
        RoomTask.menuActions[RoomTask.intConstants[6]] = decodeXor("", "");
        RoomTask.menuActions[RoomTask.intConstants[7]] = decryptAes("", "");
        RoomTask.menuActions[RoomTask.intConstants[8]] = decryptAes("", "");
        RoomTask.menuActions[RoomTask.intConstants[9]] = decryptAes("", "");
        RoomTask.menuActions[RoomTask.intConstants[10]] = decodeXor("", "");
        RoomTask.menuActions[RoomTask.intConstants[11]] = decodeXor("", "");
        RoomTask.menuActions[RoomTask.intConstants[12]] = decodeXor("", "");
        RoomTask.menuActions[RoomTask.intConstants[13]] = decryptDes("", "");
    }
    
    static {
        initIntConstants();
        initStrings();
        taskId = RoomTask.intConstants[14];
        varBit = RoomTask.intConstants[5];
        regionId = RoomTask.intConstants[0];
        objectId = RoomTask.intConstants[3];
        basketObjectId = RoomTask.intConstants[4];
        (npcIds = new int[RoomTask.intConstants[6]])[RoomTask.intConstants[2]] = RoomTask.intConstants[15];
        RoomTask.npcIds[RoomTask.intConstants[1]] = RoomTask.intConstants[16];
    }
    
    protected RoomTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }
    
    @Override
    public boolean hasNearbyObject() {
        final NPC npc = NPCs.getNearest(RoomTask.npcIds);
        final TileObject basket = TileObjects.getNearest(RoomTask.intConstants[4]);
        return isNotNull(npc) && !npc.isDead() && Reachable.isInteractable(npc) || (isNotNull(basket) && Reachable.isInteractable(basket));
    }
    
    @Override
    public boolean hasNearbyTarget() {
        final TileObject obj = TileObjects.getNearest(RoomTask.objectId);
        return isNotNull(obj);
    }
    
    @Override
    public int getPriority() {
        return RoomTask.regionId;
    }
    
    @Override
    public boolean useNearestObject() {
        if (isNonZero(Vars.getBit(RoomTask.varBit)) && !Inventory.isFull()) {
            final TileObject target = TileObjects.getNearest(object -> intEquals(object.getId(), RoomTask.intConstants[14]) && Reachable.isInteractable(object) ? (RoomTask.intConstants[1] != 0) : (RoomTask.intConstants[2] != 0));
            if (isNull(target)) {
                return RoomTask.intConstants[2] != 0;
            }
            target.interact(RoomTask.menuActions[RoomTask.intConstants[6]]);
            return RoomTask.intConstants[1] != 0;
        }
        else {
            final TileObject basket = TileObjects.getNearest(new String[] { RoomTask.menuActions[RoomTask.intConstants[2]] });
            if (isNotNull(basket)) {
                basket.interact(RoomTask.menuActions[RoomTask.intConstants[1]]);
                return RoomTask.intConstants[1] != 0;
            }
            return RoomTask.intConstants[2] != 0;
        }
    }
    
    @Override
    public boolean gatherItems() {
        final TileObject basket = TileObjects.getNearest(object -> intEquals(object.getId(), RoomTask.intConstants[14]) && Reachable.isInteractable(object) ? (RoomTask.intConstants[1] != 0) : (RoomTask.intConstants[2] != 0));
        if (isNull(basket)) {
            return RoomTask.intConstants[2] != 0;
        }
        final int containedItems = Vars.getBit(RoomTask.varBit);
        if (isZero(containedItems)) {
            basket.interact(RoomTask.menuActions[RoomTask.intConstants[7]]);
            return RoomTask.intConstants[1] != 0;
        }
        if (Inventory.isFull()) {
            final Item banked = Inventory.getFirst(item -> item.hasAction(new String[] { RoomTask.menuActions[RoomTask.intConstants[13]] }));
            if (isNotNull(banked)) {
                banked.interact(RoomTask.menuActions[RoomTask.intConstants[8]]);
                return RoomTask.intConstants[1] != 0;
            }
        }
        else {
            // Most valuable reachable ground item, skipping the excluded name
            final TileItem drop = TileItems.getAll(tileItem -> Reachable.isInteractable(tileItem)).stream().filter(tileItem -> !tileItem.getName().equals(RoomTask.menuActions[RoomTask.intConstants[12]]) ? (RoomTask.intConstants[1] != 0) : (RoomTask.intConstants[2] != 0)).max(Comparator.comparingInt(item -> Prices.getItemPrice(item.getId()))).orElse(null);
            if (isNotNull(drop)) {
                drop.interact(RoomTask.menuActions[RoomTask.intConstants[9]]);
                return RoomTask.intConstants[1] != 0;
            }
        }
        final TileObject chest = TileObjects.getNearest(new String[] { RoomTask.menuActions[RoomTask.intConstants[10]] });
        if (isNotNull(chest)) {
            chest.interact(RoomTask.menuActions[RoomTask.intConstants[11]]);
            return RoomTask.intConstants[1] != 0;
        }
        return RoomTask.intConstants[1] != 0;
    }
    
    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentConfig() {
        return null;
    }
    
    private static boolean intEquals(final int n, final int n2) {
        return n == n2;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    private static String decryptAes(final String encrypted, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(RoomTask.intConstants[6], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static String decryptDes(final String encrypted, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), RoomTask.intConstants[12]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(RoomTask.intConstants[6], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    // Base64-decodes the input, then XORs each char with the repeating key
    private static String decodeXor(String encoded, final String key) {
        final byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        encoded = new String(decoded, StandardCharsets.UTF_8);
        final StringBuilder xorString = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int k = RoomTask.intConstants[2];
        final char[] charArray = encoded.toCharArray();
        final int s = charArray.length;
        int j = RoomTask.intConstants[2];
        while (isLessThan(j, s)) {
            final char c = charArray[j];
            xorString.append((char)(c ^ keyChars[k % keyChars.length]));
            ++k;
            ++j;
        }
        return String.valueOf(xorString);
    }
}
