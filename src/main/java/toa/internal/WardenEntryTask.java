package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import toa.tasks.ObeliskTask;
import toa.tasks.ToaGearSwapper;

// The obelisk ids 11750-11752 are from game-facts.md; no file holds them.
@TaskDesc(
        name = "Entering the wardens' arena",
        priority = 100
)
public class WardenEntryTask extends ObeliskTask {
    private static final int[] obeliskIds = {11750, 11751, 11752};

    @Inject
    protected WardenEntryTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        NPC obelisk = NPCs.getNearest(obeliskIds);
        if (obelisk == null) {
            return false;
        }
        // Already inside the arena with the obelisk in reach
        if (Reachable.isInteractable(obelisk)) {
            return false;
        }
        Movement.setDestination(obelisk.getWorldLocation());
        return true;
    }
}
