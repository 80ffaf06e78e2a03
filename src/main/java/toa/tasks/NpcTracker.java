/*
 * Keeps a live list of NPCs with ID 11783, adding each one on spawn and removing that instance on
 * despawn. reset empties the list, and the getter returns the same list the handlers change.
 */
package toa.tasks;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import lombok.Getter;
import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class NpcTracker {
    @Getter
    private final List<NPC> npcs = new ArrayList<>();
    public static final int npcId = 11783;

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        NPC npc = event.getNpc();
        if (npc.getId() == npcId) {
            npcs.add(npc);
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        NPC npc = event.getNpc();
        if (npc.getId() == npcId) {
            npcs.remove(npc);
        }
    }

    public void reset() {
        npcs.clear();
    }
}
