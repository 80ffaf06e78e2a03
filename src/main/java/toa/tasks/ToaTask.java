/*
 * Shared base for the raid tasks: it tests which map regions are loaded, refills a resource and
 * fires a special attack, walks toward tiles through a local A* search limited by a tile
 * predicate, uses the lowest-priced inventory item that matches, and maps the wielded weapon to a
 * number. The region checks all read client.getMapRegions. runCombatRotation reads prayer points,
 * varp 300 and tick counts, and records ticks on autoTOA and bankItemTracker. The static block
 * fills strings once at class load, and those texts serve as item-name fragments and menu actions
 * throughout.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class ToaTask extends Task {

    /**
     * Emptied by checkInstanceState each time the client is outside any instanced region.
     */
    private final Map<WorldPoint, WorldPoint> pathCache = new HashMap<>();

    /**
     * Animation id that isNpcAnimating compares against the nearest NPC.
     */
    private static final int idleAnimation = 9685;

    /**
     * Search budget for findPath: once the open queue holds more than this many tiles the search
     * stops, and the goal may be left without a route.
     */
    private static final int maxOpenNodes = 500;

    private static final int toaRegionId = 14160;

    // Decoded once when the class is loaded
    private static String[] strings;

    @Inject
    protected BankItemTracker bankItemTracker;

    @Inject
    protected RegionChecker regionChecker;

    @Inject
    protected TOAConfig config;

    @Inject
    protected SquireAutoTOA autoTOA;

    /**
     * Supplied through the constructor and used for tick counts, map regions and scene checks,
     * while some methods go through Static.getClient() instead.
     */
    protected final Client client;

    static {
        // Each index is read by one fixed caller, for example 0 as the action on the prayer item
        // and 3 to 10 as weapon-name fragments; a decrypt helper that throws leaves null at its
        // index.
        strings = new String[24];
        strings[0] = xorDecrypt("", "");
        strings[1] = cipherDecrypt("", "");
        strings[2] = xorDecrypt("", "");
        strings[3] = desDecrypt("", "");
        strings[4] = desDecrypt("", "");
        strings[5] = desDecrypt("", "");
        strings[6] = cipherDecrypt("", "");
        strings[7] = cipherDecrypt("", "");
        strings[8] = cipherDecrypt("", "");
        strings[9] = xorDecrypt("", "");
        strings[10] = desDecrypt("", "");
        strings[11] = cipherDecrypt("", "");
        strings[12] = xorDecrypt("", "");
        strings[13] = cipherDecrypt("", "");
        strings[14] = xorDecrypt("", "");
        strings[15] = xorDecrypt("", "");
        strings[16] = desDecrypt("", "");
        strings[17] = xorDecrypt("", "");
        strings[18] = cipherDecrypt("", "");
        strings[19] = xorDecrypt("", "");
        strings[20] = desDecrypt("", "");
        strings[21] = cipherDecrypt("", "");
        strings[22] = desDecrypt("", "");
        strings[23] = desDecrypt("", "");
    }

    protected ToaTask(Client client) {
        this.client = client;
    }

    /**
     * Returns true only inside an instanced region whose loaded regions include none of 14160,
     * 15698, 14674 or 14162; outside any instance it also clears pathCache.
     */
    public boolean checkInstanceState() {
        if (!Static.getClient().isInInstancedRegion()) {
            pathCache.clear();
            return false;
        }

        return !inToaRegion()
                && !hasMapRegion(15698)
                && !hasMapRegion(14674)
                && !hasMapRegion(14162);
    }

    /**
     * True when varbit 14361 is nonzero; this halves the curCrystals thresholds in
     * runCombatRotation and blocks the vial step.
     */
    public boolean isSpecialEnabled() {
        return Vars.getBit(14361) > 0;
    }

    public int getBitValue() {
        return Vars.getBit(6099);
    }

    public int getVarpValue() {
        return Vars.getVarp(1683);
    }

    /**
     * A true result means it acted this call; false means it did nothing or gave up. The steps run
     * in order: cooldown, prayer refill, threshold check, weapon swap, then the special attack.
     */
    public boolean runCombatRotation() {
        // Wait a few ticks after the last special attack
        if (client.getTickCount() - autoTOA.getLastSpecTick() < 5) {
            return false;
        }

        // Below 51 points it uses the first matching item; if none is found it resets autoTOA and
        // abandons the whole rotation.
        if (Prayers.getPoints() < 51) {
            final Item elidinisTears = Inventory.getFirst(item ->
                    CounterKey.TEARS_OF_ELIDINIS.matches(item.getId())
                    || item.getName().contains(strings[21])
                    || item.getName().contains(strings[22])
                    || item.getName().contains(strings[23]));
            if (elidinisTears == null) {
                autoTOA.reset();
                return false;
            }

            elidinisTears.interact(strings[0]);

            // Under 30 points it returns true and skips the special attack for this call; from 30
            // to 50 it falls through to the threshold check.
            if (Prayers.getPoints() < 30) {
                return true;
            }
        } else if (config.dehydration() && !isSpecialEnabled() && isInTunnel()) {
            var vial = Inventory.getFirst(27341, 27339);
            if (vial != null) {
                vial.interact(strings[1]);
            }
        }

        // With default config the limits are 375 when the varbit is set and 750 when it is clear,
        // or 500 and 1000 with overlyDraining. For example, 600 passes with the varbit set, but
        // without it 600 < 750 resets and returns false.
        final int curCrystals = Vars.getVarp(300);
        int crystalLimit = isSpecialEnabled() ? 375 : 750;
        if (config.overlyDraining()) {
            crystalLimit = isSpecialEnabled() ? 500 : 1000;
        }

        if (curCrystals < crystalLimit) {
            autoTOA.reset();
            return false;
        }

        // The active flag is held true only across the swap and toggle, and is cleared before
        // returning.
        autoTOA.setActive(true);

        final Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        // Item 27291 is wielded from the inventory when not already equipped; if it is absent, the
        // rotation resets and returns false.
        if (weapon == null || weapon.getId() != 27291) {
            final Item specWeapon = Inventory.getFirst(27291);
            if (specWeapon == null) {
                autoTOA.reset();
                return false;
            }

            specWeapon.interact(strings[2]);
        }
        Combat.toggleSpec();

        // The tick stored in setLastSpecTick feeds the five-tick cooldown at the top of the next
        // call.
        bankItemTracker.markClickTick();
        bankItemTracker.markResetTick();
        autoTOA.setActive(false);
        autoTOA.setLastSpecTick(client.getTickCount());
        return true;
    }

    public boolean hasNearbyNpc() {
        return getNearestNpc() != null;
    }

    /**
     * True only when the nearest NPC with one of the four ids is playing animation 9685; false
     * when no such NPC is loaded.
     */
    public boolean isNpcAnimating() {
        NPC npc = getNearestNpc();

        return npc != null
                && npc.getAnimation() == idleAnimation;
    }

    /**
     * Converts the region point into every copy of it in the current instance and returns the copy
     * with the smallest 2D distance to the player, or null if there is none.
     */
    public WorldPoint nearestLocalPoint(RegionPoint regionPoint) {
        var client = Static.getClient();
        var local = Players.getLocal();
        var localLocation = local.getWorldLocation();
        var points = WorldPoint.toLocalInstance(client, regionPoint.toWorld());

        return points.stream()
                .min(Comparator.comparingInt(w -> w.distanceTo2D(localLocation)))
                .orElse(null);
    }

    /**
     * Null when none of the four ids is loaded.
     */
    public NPC getNearestNpc() {
        return NPCs.getNearest(
                11761,
                11762,
                11763,
                11764
        );
    }

    public boolean isInTunnel() {
        return hasMapRegion(15696)
                || hasMapRegion(15184);
    }

    public boolean inToaRegion() { return hasMapRegion(toaRegionId); }

    /**
     * Linear scan of the currently loaded region ids.
     */
    public boolean hasMapRegion(int regionId) {
        for (int r : client.getMapRegions()) {
            if (r == regionId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing if the target is not walkable. When the player's own tile fails the validator
     * it walks straight to the target, because findPath only expands through tiles that pass it.
     */
    public void moveTo(WorldPoint point, Predicate<WorldPoint> validator) {
        if (!Reachable.isWalkable(point))
            return;

        final WorldPoint start = Players.getLocal().getWorldLocation();
        if (!validator.test(start)) {
            Movement.setDestination(point);
            return;
        }

        // Only path.get(1), the next tile, becomes the destination, so moveTo must be called again
        // each step. An empty or one-tile path, such as when no route is found or the start equals
        // the target, falls back to walking straight there.
        List<WorldPoint> path = findPath(start, point, validator);
        if (path.size() <= 1) {
            Movement.setDestination(point);
        } else {
            Movement.setDestination(path.get(1));
        }
    }

    /**
     * A* search with a cost of one per step and a priority of cost plus distanceTo(goal).
     * Candidate tiles must be in the scene, pass the validator, not be obstacles, and be walkable.
     * It returns the tiles from start to goal, or an empty list.
     */
    private List<WorldPoint> findPath(WorldPoint start, WorldPoint goal, Predicate<WorldPoint> validator) {
        Map<WorldPoint, WorldPoint> cameFrom = new HashMap<>();
        Map<WorldPoint, Integer> costSoFar = new HashMap<>();
        // A tile 3 steps from start and 4 from the goal ranks as 7, ahead of any tile ranked 8.
        PriorityQueue<WorldPoint> open = new PriorityQueue<>(Comparator.comparingInt(n -> costSoFar.get(n) + n.distanceTo(goal)));
        Set<WorldPoint> closed = new HashSet<>();

        open.add(start);
        costSoFar.put(start, 0);

        while (!open.isEmpty()) {
            // When the budget is exceeded, a path exists only if the goal already received a
            // parent.
            if (open.size() > maxOpenNodes)
                break;

            WorldPoint current = open.poll();
            closed.add(current);

            if (goal.equals(current))
                break;

            // Each tile of the area that createWorldArea(2) builds from current is a candidate
            // neighbour.
            for (WorldPoint neighbour : current.createWorldArea(2).toWorldPointList()) {
                if (closed.contains(neighbour)
                        || !neighbour.isInScene(client)
                        || !validator.test(neighbour)) {
                    continue;
                }

                if (Reachable.isObstacle(neighbour))
                    continue;

                // Every move costs 1 whatever its direction; a tile already reached more cheaply
                // keeps its entry, while an equal cost overwrites the parent.
                int cost = costSoFar.get(current) + 1;

                if (costSoFar.containsKey(neighbour)) {
                    if (costSoFar.get(neighbour) < cost) {
                        continue;
                    }
                }

                if (!neighbour.isInScene(client)) {
                    continue;
                }

                if (!neighbour.equals(current) && validator.test(neighbour)) {
                    if (!Reachable.isWalkable(neighbour)) {
                        continue;
                    }

                    costSoFar.put(neighbour, cost);
                    cameFrom.put(neighbour, current);
                    open.add(neighbour);
                }
            }
        }

        // The start never gets a parent, so a goal equal to the start also yields an empty list.
        if (!cameFrom.containsKey(goal))
            return Collections.emptyList();

        List<WorldPoint> path = new LinkedList<>();
        WorldPoint walkerTile = goal;

        // Follows parents back from the goal and then reverses, so start A, goal C reached through
        // B gives [A, B, C].
        while (!walkerTile.equals(start)) {
            path.add(walkerTile);

            if (!cameFrom.containsKey(walkerTile)) {
                break;
            }

            walkerTile = cameFrom.get(walkerTile);
        }

        path.add(start);
        Collections.reverse(path);
        return path;
    }

    /**
     * Keeps inventory items whose actions and names match the stored texts and uses the one with
     * the lowest Prices.getItemPrice; when none match it logs and returns false.
     */
    protected boolean useCheapestItem() {
        Item cheapest = Inventory.getAll(i -> i.hasAction(strings[16])
                && i.getName().contains(strings[17]))
                .stream()
                .filter(i -> i.hasAction(strings[15]))
                .min(Comparator.comparingInt(i -> Prices.getItemPrice(i.getId())))
                .orElse(null);

        if (cheapest == null) {
            Log.info(strings[13]);
            return false;
        }

        cheapest.interact(strings[14]);
        return true;
    }

    /**
     * Same selection as useCheapestItem with the caller's predicate added; when nothing matches it
     * only logs.
     */
    protected void useItemMatching(Predicate<Item> predicate) {
        Item item = Inventory.getAll(i -> i.hasAction(strings[19])
                && i.getName().contains(strings[20]))
                .stream()
                .filter(predicate)
                .filter(i -> i.hasAction(strings[18]))
                .min(Comparator.comparingInt(i -> Prices.getItemPrice(i.getId())))
                .orElse(null);

        if (item == null) {
            Log.info(strings[11]);
            return;
        }

        item.interact(strings[12]);
    }

    /**
     * Returns 1 with nothing wielded. Otherwise the lower-cased name is tested against the
     * fragments in order and the first match wins (5, then 8, then 10). Failing that, ids missing
     * from WeaponMap count as melee and return 1, and any other style returns 5.
     */
    public int getWeaponStyle() {
        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (weapon == null) {
            return 1;
        }

        String name = weapon.getName().toLowerCase();

        if (name.contains(strings[3]))
            return 5;

        if (name.contains(strings[4])
                || name.contains(strings[5])
                || name.contains(strings[6])
                || name.contains(strings[7])) {
            return 8;
        }

        if (name.contains(strings[8]))
            return 10;

        if (name.contains(strings[9])
                || name.contains(strings[10])) {
            return 10;
        }

        final WeaponStyle style = WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
        if (style == WeaponStyle.MELEE) {
            return 1;
        }

        return 5;
    }

    /**
     * Base64-decodes data, reads it as UTF-8, and XORs each character with the key character at
     * its index modulo the key length; with a three-character key, the fourth character reuses
     * key[0].
     */
    private static String xorDecrypt(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    /**
     * The key is the digest of the key text. The data is Base64-decoded and decrypted, and any
     * exception is printed and turned into null.
     */
    private static String cipherDecrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as cipherDecrypt except that the digest is cut to 8 bytes to form the DES key.
     */
    private static String desDecrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
