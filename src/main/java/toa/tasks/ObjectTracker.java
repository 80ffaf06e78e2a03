/*
 * Collects game objects and NPCs with fixed IDs from spawn events: objects in a six-ID watch list,
 * objects with matchingObjectId, and NPCs with either of two IDs. Only the watch-list set loses
 * entries on despawn; the other two sets grow until reset clears all three. Because they are sets,
 * an instance reported twice is stored once. Unlike the other trackers, this class has no
 * @Singleton annotation.
 */
package toa.tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

public class ObjectTracker {
    private final Set<GameObject> spawnedObjects = new HashSet<>();
    @Getter
    private final Set<NPC> npcs = new HashSet<>();
    @Getter
    private final Set<GameObject> matchingObjects = new HashSet<>();

    private static final int matchingObjectId = 43876;
    private static final int secondObjectId = 2176;
    private static final int firstNpcId = 11744;
    private static final int secondNpcId = 11743;
    private static final int fifthObjectId = 46161;
    private static final int sixthObjectId = 11730;
    private static final List<Integer> watchedObjectIds = List.of(45570, 45571, 45572, 45573, 45574, 45575);

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {
        GameObject gameObject = event.getGameObject();

        if (watchedObjectIds.contains(gameObject.getId())) {
            spawnedObjects.add(gameObject);
        }

        if (gameObject.getId() == matchingObjectId) {
            matchingObjects.add(gameObject);
        }
    }

    @Subscribe
    public void onGameObjectDespawned(GameObjectDespawned event) {
        // Removing an object that was never added has no effect, so despawns of any ID go straight
        // to the set; matching objects are not removed here.
        spawnedObjects.remove(event.getGameObject());
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        NPC npc = event.getNpc();

        // Both IDs go into one set, so a caller cannot tell which ID an NPC has from the
        // collection it is in.
        if (npc.getId() == firstNpcId) {
            npcs.add(npc);
        }

        if (npc.getId() == secondNpcId) {
            npcs.add(npc);
        }
    }

    public void reset() {
        spawnedObjects.clear();
        npcs.clear();
        matchingObjects.clear();
    }

    /**
     * Returns the live set the handlers change, not a copy.
     */
    public Set<GameObject> getSpawnedObjects() {
        return spawnedObjects;
    }
}
