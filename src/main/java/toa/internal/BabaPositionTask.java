package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import toa.tasks.BaseTask;
import toa.tasks.ToaGearSwapper;

@TaskDesc(name = "Positioning for Ba-Ba", priority = 10, blocking = true)
public class BabaPositionTask extends BaseTask {
    @Inject
    protected BabaPositionTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean checkReady() {
        NPC baba = findNearestNpc();
        // Only while Ba-Ba is in the form the attack task leaves alone
        if (baba == null || baba.getId() != babaNpcId)
            return false;

        WorldPoint local = Players.getLocal().getWorldLocation();
        if (getRoomPoints().contains(local))
            return false;

        WorldPoint destination = nearestRoomPointClearOf(baba.getWorldArea(), local);
        if (destination == null)
            return false;

        Movement.setDestination(destination);
        return true;
    }
}
