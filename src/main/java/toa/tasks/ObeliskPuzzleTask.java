package toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Solving obelisk puzzle",
        register = true,
        priority = 5,
        blocking = true
)
public class ObeliskPuzzleTask extends WardenPhaseTask {
    private static final int activeObeliskId = 11699;
    private static final int obeliskId = 11698;

    private static String[] decryptedStrings;

    private final List<WorldPoint> obeliskPoints = new ArrayList<>(6);
    private final Set<WorldPoint> activeGraphicPoints;

    private int pointIndex;
    private int rotationIndex;

    static {
        initStrings();
    }

    @Inject
    protected ObeliskPuzzleTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, PhaseState phaseState) {
        super(client, gearSwapper, config, phaseState);
        activeGraphicPoints = new HashSet<>();
        pointIndex = 0;
        rotationIndex = 0;
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (event.getMessage().startsWith(decryptedStrings[8])) {
            pointIndex = 0;
            obeliskPoints.clear();
        }
    }

    @Override
    public void reset() {
        pointIndex = 0;
        obeliskPoints.clear();
        activeGraphicPoints.clear();
        rotationIndex = 0;
    }

    @Override
    public boolean isObeliskMissing() {
        return NPCs.getNearest(obeliskId) == null;
    }

    @Override
    public int getTargetX() {
        NPC obelisk = NPCs.getNearest(decryptedStrings[2]);
        if (obelisk != null) {
            return obelisk.getWorldLocation().getX();
        }
        return 0;
    }

    @Override
    public boolean execute() {
        if (tryUseItems()) {
            return true;
        }

        // Step off a tile marked by a graphics object onto the closest walkable unmarked tile
        WorldPoint myTile = Players.getLocal().getWorldLocation();
        if (activeGraphicPoints.contains(myTile)) {
            Optional<WorldPoint> safeTile = myTile.createWorldArea(10).toWorldPointList()
                    .stream()
                    .filter(t -> !activeGraphicPoints.contains(t))
                    .filter(Reachable::isWalkable)
                    .min(Comparator.comparingInt(t -> t.distanceTo(myTile)));
            if (safeTile.isPresent()) {
                Movement.setDestination(safeTile.get());
                sleep(1);
                activeGraphicPoints.clear();
                return true;
            }
        }

        if (obeliskPoints.size() > pointIndex) {
            WorldPoint obeliskPoint = obeliskPoints.get(pointIndex);
            NPC targetObelisk = NPCs.getNearest(o -> o.getId() == obeliskId && o.getWorldLocation().equals(obeliskPoint));
            if (targetObelisk != null) {
                targetObelisk.interact(decryptedStrings[0]);
                sleep(1);
                return true;
            }
        }

        // No known sequence step: cycle through all obelisks
        List<NPC> allObelisks = NPCs.getAll(t -> t.getId() == obeliskId);
        NPC obelisk = allObelisks.get(rotationIndex++ % allObelisks.size());
        if (obelisk != null) {
            obelisk.interact(decryptedStrings[1]);
            sleep(1);
            return true;
        } else {
            return false;
        }
    }

    @Subscribe
    public void onNpcChanged(NpcChanged event) {
        if (event.getNpc().getId() == activeObeliskId) {
            NPC obelisk = event.getNpc();
            if (!obeliskPoints.contains(obelisk.getWorldLocation())) {
                obeliskPoints.add(obelisk.getWorldLocation());
            }

            pointIndex++;
        } else if (event.getNpc().getId() == obeliskId) {
            pointIndex = 0;
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        WorldPoint gfxLoc = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());
        activeGraphicPoints.add(gfxLoc);
    }

    @Override
    public boolean hasReachableNpc() {
        return NPCs.getAll(obeliskId).stream().anyMatch(Reachable::isInteractable);
    }

    public List<WorldPoint> getObeliskPoints() {
        return obeliskPoints;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    private boolean isMeleeWeaponEquipped() {
        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (weapon == null) return true;
        if (weapon.getName().toLowerCase().contains(decryptedStrings[7])) return true;
        return WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE) == WeaponStyle.MELEE;
    }

    private boolean tryUseItems() {
        if (!isMeleeWeaponEquipped()) return false;

        Item item = Inventory.getFirst(i -> {
                    if (!i.hasAction(decryptedStrings[12], decryptedStrings[13], decryptedStrings[14])) return false;
                    String name = i.getName().toLowerCase();
                    return name.contains(decryptedStrings[15])
                            || name.contains(decryptedStrings[16])
                            || name.contains(decryptedStrings[17])
                            || name.contains(decryptedStrings[18])
                            || name.contains(decryptedStrings[19])
                            || name.contains(decryptedStrings[20]);
                }
        );
        if (item == null) {
            return false;
        }
        if (Equipment.fromSlot(EquipmentInventorySlot.SHIELD) != null && Inventory.isFull()) {
            Item secondaryItem = Inventory.getFirst(i -> i.hasAction(decryptedStrings[11]));
            if (secondaryItem == null) secondaryItem = Inventory.getFirst(i -> i.getName().contains(decryptedStrings[9]) && i.hasAction(decryptedStrings[10]));

            if (secondaryItem == null) {
                return false;
            }
            secondaryItem.interact(decryptedStrings[3]);
            return true;
        }
        item.interact(decryptedStrings[4], decryptedStrings[5], decryptedStrings[6]);
        return true;
    }

    private static void initStrings() {
        decryptedStrings = new String[21];
        decryptedStrings[0] = decryptDes("", "");
        decryptedStrings[1] = decryptXor("", "");
        decryptedStrings[2] = decryptXor("", "");
        decryptedStrings[3] = decryptCipher("", "");
        decryptedStrings[4] = decryptCipher("", "");
        decryptedStrings[5] = decryptCipher("", "");
        decryptedStrings[6] = decryptCipher("", "");
        decryptedStrings[7] = decryptXor("", "");
        decryptedStrings[8] = decryptDes("", "");
        decryptedStrings[9] = decryptCipher("", "");
        decryptedStrings[10] = decryptCipher("", "");
        decryptedStrings[11] = decryptCipher("", "");
        decryptedStrings[12] = decryptCipher("", "");
        decryptedStrings[13] = decryptDes("", "");
        decryptedStrings[14] = decryptDes("", "");
        decryptedStrings[15] = decryptCipher("", "");
        decryptedStrings[16] = decryptDes("", "");
        decryptedStrings[17] = decryptXor("", "");
        decryptedStrings[18] = decryptCipher("", "");
        decryptedStrings[19] = decryptXor("", "");
        decryptedStrings[20] = decryptXor("", "");
    }

    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
