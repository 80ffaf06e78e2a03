package toa.internal;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import toa.tasks.BaseWaveTask;
import toa.tasks.CombatStyle;
import toa.tasks.ToaGearSwapper;

@TaskDesc(name = "Moving away from Zebak", priority = 30)
public class ZebakMovementTask extends BaseWaveTask {

    @Inject
    protected ZebakMovementTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config, CombatStyle.JUG);
    }

    @Override
    public boolean runWaveLogic() {
        if (getNearestNpc() == null) return false;

        final WorldPoint self = Players.getLocal().getWorldLocation();

        // Only move while the current tile is too close to Zebak or holds a hazard object
        if (isSafeTile(self)) return false;

        // Nearest walkable tile within two that is clear of Zebak and of hazard objects
        final WorldPoint destination = findNearestWalkable(self, self);

        if (destination == null || destination.equals(self)) return false;

        Movement.setDestination(destination);
        return true;
    }
}
