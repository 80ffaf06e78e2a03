package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Clearing boulder", priority = 150, blocking = true)
public class ClearBoulderTask extends BaseWaveTask {

    // Threshold default value.
    private final static int defaultThreshold;

    // NPC id of the boulders that can be paired with another boulder.
    private final static int secondBoulderId;

    // Maximum distance for interacting with the mock boulder.
    private final static int interactDistance;
    private final static int secondMockBoulderId;
    private final static int firstMockBoulderId;

    @Inject
    protected ClearBoulderTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, SquireAutoTOA autoToa) {
        super(client, gearSwapper, config);
        this.autoToa = autoToa;
    }

    private final SquireAutoTOA autoToa;
    private BoulderSolution target;

    @Override
    public void reset() {
        autoToa.reset();
        target = null;
    }

    private static String decrypt(String input, String password) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], secretKey);
            byte[] decodedInput = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedInput);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        for (char c : input.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    private static int[] constants;

    private static String[] strings;

    static {
        initConstants();
        initStrings();
        defaultThreshold = constants[6];
        secondBoulderId = constants[7];
        interactDistance = constants[5];
        firstMockBoulderId = constants[17];
        secondMockBoulderId = constants[18];
    }

    private static void initStrings() {
        strings = new String[constants[5]];
        strings[constants[1]] = xorDecode("", "");
        strings[constants[0]] = decrypt("", "");
        strings[constants[4]] = xorDecode("", "");
    }

    private static boolean isNull(Object param) {
        return param == null;
    }

    private static boolean isNotNull(Object param) {
        return param != null;
    }

    private static boolean equalsInt(int param, int param2) {
        return param == param2;
    }

    private static boolean notEquals(int param, int param2) {
        return param != param2;
    }

    private static boolean greaterThan(int param, int param2) {
        return param > param2;
    }

    private static boolean lessOrEqual(int param, int param2) {
        return param <= param2;
    }

    private static void initConstants() {
        constants = new int[19];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 11737;
        constants[3] = 40;
        constants[4] = 2;
        constants[5] = 3;
        constants[6] = 7;
        constants[7] = 11735;
        constants[8] = -1;
        constants[9] = 12;
        constants[10] = 4;
        constants[11] = 5;
        constants[12] = 6;
        constants[13] = 8;
        constants[14] = 9;
        constants[15] = 10;
        constants[16] = 11;
        constants[17] = 11736;
        constants[18] = 11745;
    }

    @Override
    public boolean runWaveLogic() {

        List<NPC> allBoulders = NPCs.getAll(constants[2]);
        if (allBoulders.isEmpty()) {
            target = null;
            return false;
        }

        // Wait until no projectiles are left.
        if (!getProjectiles().isEmpty()) {
            return false;
        }

        // Adjust threshold
        autoToa.setThreshold(constants[3]);

        NPC remainingBoulder = allBoulders.stream()
                .filter(boulder -> getEastTiles(boulder).stream().anyMatch(eastTile -> !isObjectAt(eastTile)))
                .findFirst().orElse(null);
        WorldPoint playerTile = Players.getLocal().getWorldLocation();
        if (isNotNull(remainingBoulder)) {
            WorldPoint closestEastTile = remainingBoulder.getWorldLocation().dx(constants[0]);
            for (WorldPoint eastTile : getEastTiles(remainingBoulder)) {
                if (!isObjectAt(eastTile)) {
                    closestEastTile = eastTile;
                }
            }

            // Already standing on the tile
            if (playerTile.equals(closestEastTile)) {
                autoToa.reset();
                return false;
            }

            moveTo(closestEastTile, this::isSafeTile);
            return true;
        }

        NPC mockBoulder = NPCs.getNearest(npc -> equalsInt(npc.getId(), firstMockBoulderId) || equalsInt(npc.getId(), secondMockBoulderId));
        if (isNotNull(mockBoulder)) {
            // If we have a target, move close to the clear boulder first
            if (isNotNull(target) && !target.needsAttack) {
                WorldPoint closestTile = target.getDestination();
                List allObjects = getTileObjects();
                final WorldPoint finalClosestTile = closestTile;
                closestTile = closestTile.createWorldArea(constants[4]).toWorldPointList().stream()
                        .filter(t -> !containsObjectAt(allObjects, t))
                        .min(Comparator.comparingInt(t -> t.distanceTo(finalClosestTile)))
                        .orElse(null);
                WorldArea mockBoulderArea = getNearestNpc().getWorldArea();
                moveTo(closestTile, tile -> !containsObjectAt(allObjects, tile) && !mockBoulderArea.isInMeleeDistance(tile) && greaterThan(mockBoulderArea.distanceTo2D(tile), constants[0]));
                return true;
            }

            NPC emptyBoulder = allBoulders.stream()
                    .min(Comparator.comparingDouble(b -> b.distanceTo(mockBoulder)))
                    .orElse(null);
            if (isNull(emptyBoulder)) {
                return isNull(getNearestTargetNpc());
            }

            for (WorldPoint localTile : getEastTiles(emptyBoulder)) {
                if (lessOrEqual(mockBoulder.distanceTo(localTile), interactDistance)
                        && (!isNotNull(target) || target.needsAttack)) {
                    equipGear();
                    mockBoulder.interact(strings[constants[1]]);
                    return true;
                }
            }

            return true;
        }

        if (isNull(target)) {
            target = findBestTarget(defaultThreshold);
            return isNotNull(target);
        }

        NPC boulder = target.getSecondBoulder();

        if (isNull(boulder)) {
            return false;
        }

        if (isNull(target.getBoulder())) {
            return false;
        }

        WorldPoint destination = target.getDestination();
        if (playerTile.equals(destination)) {
            if (lessOrEqual(boulder.getWorldLocation().distanceTo(target.getTowards()), constants[0]) && target.needsAttack) {
                boulder.interact(strings[constants[0]]);
            } else {
                boulder.interact(strings[constants[4]]);
            }
        } else {
            moveTo(destination, this::isSafeTile);
        }

        return true;
    }

    private BoulderSolution findBestTarget(int threshold) {
        List<NPC> boulders = NPCs.getAll(constants[2]);
        if (boulders.isEmpty()) {
            return null;
        }

        List<BoulderSolution> boulderSolutions = new ArrayList<>();
        Players.getLocal();
        List<NPC> secondBoulders = NPCs.getAll(secondBoulderId);

        // Determine boulders to push
        for (NPC boulder : boulders) {
            // Boulder with a free tile to the east
            for (WorldPoint eastTile : getEastTiles(boulder)) {
                if (!isObjectAt(eastTile)) {
                    boulderSolutions.add(new BoulderSolution(boulder, null, boulder.getWorldLocation(), constants[1] != 0, constants[1] != 0));
                }
            }

            // Same row or column
            NPC mockBoulder = secondBoulders.stream()
                    .filter(npc -> lessOrEqual(npc.getWorldLocation().distanceTo(boulder), threshold))
                    .filter(npc -> !(notEquals(npc.getWorldY(), boulder.getWorldY()) && !equalsInt(npc.getWorldX(), boulder.getWorldX())))
                    .min(Comparator.comparingInt(b -> b.distanceTo(Players.getLocal())))
                    .orElse(null);
            if (isNotNull(mockBoulder)) {
                BoulderSolution solution = new BoulderSolution(boulder, mockBoulder, boulder.getWorldLocation(), constants[1] != 0, constants[1] != 0);

                if (isObjectAt(solution.getDestination())) {
                    continue;
                }

                boulderSolutions.add(solution);
            }
        }

        // Diagonal
        for (NPC boulder : boulders) {
            NPC mockBoulder = secondBoulders.stream()
                    .filter(npc -> lessOrEqual(npc.getWorldLocation().distanceTo(boulder), threshold))
                    .filter(npc -> equalsInt(Math.abs(npc.getWorldX() - boulder.getWorldX()), Math.abs(npc.getWorldY() - boulder.getWorldY())))
                    .min(Comparator.comparingInt(b -> b.distanceTo(Players.getLocal())))
                    .orElse(null);
            if (isNotNull(mockBoulder)) {
                BoulderSolution solution = new BoulderSolution(boulder, mockBoulder, boulder.getWorldLocation(), constants[0] != 0, constants[1] != 0);

                if (isObjectAt(solution.getDestination())) {
                    continue;
                }

                boulderSolutions.add(solution);
            }
        }

        // Domino - tiles around the boulder
        for (NPC boulder : boulders) {
            for (WorldPoint domino : getSurroundingTiles(boulder)) {
                NPC mockBoulder = secondBoulders.stream()
                        .filter(npc -> lessOrEqual(npc.getWorldLocation().distanceTo(domino), threshold))
                        .filter(npc -> !(notEquals(npc.getWorldX(), domino.getWorldX()) && !equalsInt(npc.getWorldY(), domino.getWorldY()))) // Sur la même ligne
                        .min(Comparator.comparingInt(b -> b.distanceTo(Players.getLocal())))
                        .orElse(null);
                if (isNotNull(mockBoulder)) {
                    BoulderSolution solution = new BoulderSolution(boulder, mockBoulder, domino, constants[1] != 0, constants[0] != 0);

                    if (isObjectAt(solution.getDestination())) {
                        continue;
                    }

                    boulderSolutions.add(solution);
                }
            }
        }

        WorldPoint playerTile = Players.getLocal().getWorldLocation();
        return boulderSolutions.stream()
                .filter(solution -> !(solution.needsAttack && !greaterThan(solution.towards.distanceTo(solution.secondBoulder), constants[0])))
                .min(Comparator.comparingInt(b -> b.towards.distanceTo(playerTile) + b.secondBoulder.getWorldLocation().distanceTo(b.boulder)))
                .orElse(null);
    }

    private List<WorldPoint> getSurroundingTiles(NPC npc) {
        WorldPoint northWest = npc.getWorldLocation();
        WorldPoint north = northWest.getWorldLocation().dy(constants[0]);
        WorldPoint southWest = northWest.getWorldLocation().dy(constants[8]);

        WorldPoint[] tiles = new WorldPoint[constants[9]];
        tiles[constants[1]] = northWest.dx(constants[0]);
        tiles[constants[0]] = northWest.dx(constants[4]);
        tiles[constants[4]] = northWest.dx(constants[5]);
        tiles[constants[5]] = northWest.dx(constants[10]);
        tiles[constants[10]] = north.dx(constants[0]);
        tiles[constants[11]] = north.dx(constants[4]);
        tiles[constants[12]] = north.dx(constants[5]);
        tiles[constants[6]] = north.dx(constants[10]);
        tiles[constants[13]] = southWest.dx(constants[0]);
        tiles[constants[14]] = southWest.dx(constants[4]);
        tiles[constants[15]] = southWest.dx(constants[5]);
        tiles[constants[16]] = southWest.dx(constants[10]);

        return List.of(tiles);
    }

    private List<WorldPoint> getEastTiles(NPC npc) {
        WorldPoint northWest = npc.getWorldLocation();
        WorldPoint northEast = northWest.dx(constants[0]);
        WorldPoint northNorthEast = northWest.dx(constants[4]);

        return List.of(northEast, northNorthEast, northWest.dx(constants[5]));
    }
}
