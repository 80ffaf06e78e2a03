package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving to best spot", priority = 20)
public class MoveToBestSpotTask extends SwarmTask
{

    private static final RegionPoint firstPoint = new RegionPoint(34, 35, 0, regionId);
    private static final RegionPoint secondPoint = new RegionPoint(34, 29, 0, regionId);

    @Inject
    protected MoveToBestSpotTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config, TaskType.ATTACK);
    }

    @Override
    protected boolean executeTick()
    {
        Players.getLocal();
        NPC swarm = getNearestSwarmNpc();
        // No swarm NPC found
        if (swarm == null) { return false; }

        if (!isSpotAnimated() && !isSwarming())
        {
            if (!getGraphicsTiles().isEmpty())
            {
                return false;
            }
            List<WorldPoint> corners = this.getCornerWorldPoints();
            WorldPoint safeTile = this.findSafeTile();
            WorldPoint best = swarm.getWorldArea().offset(1).toWorldPointList().stream()
                    .filter(t -> !swarm.getWorldArea().contains(t))
                    .filter(t -> swarm.getWorldArea().isInMeleeDistance(t)).filter(Reachable::isWalkable)
                    .filter(t -> !corners.contains(t))
                    .min(Comparator.comparingDouble((WorldPoint t) -> t.distanceToPath(client, safeTile)).thenComparing(t -> t.distanceTo2DHypotenuse(safeTile))).orElse(null);
            if (best != null && !(best.distanceTo2D(Players.getLocal().getWorldLocation()) <= 2))
            {
                Movement.setDestination(best);
                return true;
            }
            return false;
        }
        return false;
    }
}
