/*
 * Collects puzzle-room state from game events into collections held by one shared instance:
 * spawned projectiles split by id, obelisk tiles in the order they light up, and the recorded
 * column. Everything grows until reset() clears it. ToaHazardOverlay reads the same collections on
 * each frame to draw them.
 */
package toa.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Singleton;

import lombok.Getter;
import net.runelite.api.GroundObject;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

/**
 * Puzzle-room state shared by the overlays and the puzzle tasks: tracked projectiles, the order in
 * which the obelisks lit up, and the column the puzzle has reached (its phase).
 */
// Which objects mark the steps of the pressure-plate sequence, and which ground objects are marked or numbered, is not known, so nothing fills those collections yet.
@Singleton
public class PhaseState {
    // The projectiles whose target tiles BaseWaveTask avoids
    private static final int primaryProjectileId = 1555;
    private static final int secondaryProjectileId = 2194;
    // The obelisk NPC that ObeliskPuzzleTask records as lit
    private static final int activeObeliskId = 11699;

    @Getter
    private final List<Projectile> primaryProjectiles = new ArrayList<>();
    @Getter
    private final List<Projectile> secondaryProjectiles = new ArrayList<>();
    @Getter
    private final Queue<WorldPoint> pathPoints = new LinkedList<>();
    @Getter
    private final List<GroundObject> markedObjects = new ArrayList<>();
    @Getter
    private final List<WorldPoint> orderedPoints = new ArrayList<>();
    @Getter
    private final Map<GroundObject, Integer> primaryGroundObjects = new HashMap<>();
    @Getter
    private final Map<GroundObject, Integer> secondaryGroundObjects = new HashMap<>();
    @Getter
    private int phase;

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        Projectile projectile = event.getProjectile();
        // Projectiles with any other id are ignored, and each kept one stays in its list until
        // reset.
        if (projectile.getId() == primaryProjectileId) {
            primaryProjectiles.add(projectile);
        } else if (projectile.getId() == secondaryProjectileId) {
            secondaryProjectiles.add(projectile);
        }
    }

    @Subscribe
    public void onNpcChanged(NpcChanged event) {
        NPC npc = event.getNpc();
        // An obelisk changing into the lit id adds its tile once; the contains check stops a later
        // change on the same tile from adding it again, so the list keeps first-lit order and the
        // overlay numbers it 1, 2, 3.
        if (npc.getId() == activeObeliskId && !orderedPoints.contains(npc.getWorldLocation())) {
            orderedPoints.add(npc.getWorldLocation());
        }
    }

    // The phase is the column (world X) of the marker ahead that the puzzle tasks recorded last.
    public void recordWorldX(int worldX) {
        // Overwrites the previous value rather than adding to it.
        phase = worldX;
    }

    public void reset() {
        primaryProjectiles.clear();
        secondaryProjectiles.clear();
        pathPoints.clear();
        markedObjects.clear();
        orderedPoints.clear();
        primaryGroundObjects.clear();
        secondaryGroundObjects.clear();
        // Set back to 0 along with the collections, so a new attempt starts from column 0.
        phase = 0;
    }
}
