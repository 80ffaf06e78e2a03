package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging ufos",
        priority = 100
)
public class DodgeUfoTask extends ObeliskTask {

    @Inject
    protected DodgeUfoTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        var loc = Players.getLocal().getWorldLocation();
        // Only act while standing inside the area of one of the tracked objects
        var obj = TileObjects.getNearest(o -> altIds.contains(o.getId()) && ((GameObject) o).getWorldArea().contains(loc));
        if (obj == null) {
            return false;
        }


        // Closest walkable nearby tile that is not covered by any tracked object
        WorldPoint target = loc.createWorldArea(5).toWorldPointList()
                .stream()
                .filter(w -> TileObjects.getNearest(o -> altIds.contains(o.getId()) && ((GameObject) o).getWorldArea().contains(w)) == null)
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
