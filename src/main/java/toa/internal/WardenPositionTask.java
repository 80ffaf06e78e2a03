package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import toa.tasks.ObeliskTask;
import toa.tasks.ToaGearSwapper;

// The obelisk ids 11750-11752 are from game-facts.md; no file holds them.
@TaskDesc(
        name = "Positioning at the obelisk",
        priority = 100
)
public class WardenPositionTask extends ObeliskTask {
    private static final int[] obeliskIds = {11750, 11751, 11752};

    @Inject
    protected WardenPositionTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        NPC obelisk = NPCs.getNearest(obeliskIds);
        if (obelisk == null) {
            return false;
        }
        var loc = Players.getLocal().getWorldLocation();
        WorldArea area = obelisk.getWorldArea();
        // Only act while standing under the obelisk
        if (!area.contains(loc)) {
            return false;
        }
        // Closest walkable tile just outside the obelisk
        WorldPoint target = area.offset(1).toWorldPointList()
                .stream()
                .filter(w -> !area.contains(w))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(w -> w.distanceTo(loc)))
                .orElse(null);
        if (target == null) {
            return false;
        }
        Movement.setDestination(target);
        return true;
    }
}
