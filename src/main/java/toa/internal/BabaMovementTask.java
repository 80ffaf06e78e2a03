package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import toa.tasks.BaseTask;
import toa.tasks.ToaGearSwapper;

@TaskDesc(name = "Moving away from Ba-Ba", priority = 50, blocking = true)
public class BabaMovementTask extends BaseTask {
    @Inject
    protected BabaMovementTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean checkReady() {
        NPC baba = findNearestNpc();
        // Only while Ba-Ba is in the form the attack task leaves alone
        if (baba == null || baba.getId() != babaNpcId)
            return false;

        WorldArea area = baba.getWorldArea();
        WorldPoint local = Players.getLocal().getWorldLocation();
        // Nothing to do while Ba-Ba is neither on nor next to the player
        if (!area.contains(local) && !area.isInMeleeDistance(local))
            return false;

        WorldPoint destination = nearestRoomPointClearOf(area, local);
        if (destination == null)
            return false;

        Movement.setDestination(destination);
        return true;
    }
}
