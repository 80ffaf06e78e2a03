package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import toa.tasks.ToaGearSwapper;
import toa.tasks.WardenTaskBase;

// The graphic or projectile of the warden attack to dodge is in neither the files nor game-facts.md; this steps out from under the warden.
@TaskDesc(name = "Dodging the warden", priority = 30, blocking = true)
public class WardenDodgeTask extends WardenTaskBase {

    @Override
    public boolean execute() {
        final NPC warden = getNearestNpc();
        if (warden == null) {
            return false;
        }
        final WorldPoint local = Players.getLocal().getWorldLocation();
        final WorldArea area = warden.getWorldArea();
        // Only act while standing under the warden
        if (!area.contains(local)) {
            return false;
        }
        // Closest walkable tile just outside the warden
        final WorldPoint dodgeDest = area.offset(1).toWorldPointList()
                .stream()
                .filter(tile -> !area.contains(tile))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(local)))
                .orElse(null);
        if (dodgeDest == null) {
            return false;
        }
        Movement.setDestination(dodgeDest);
        return true;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getConfigBox() {
        return null;
    }

    @Inject
    protected WardenDodgeTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }
}
