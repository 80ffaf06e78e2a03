package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import toa.tasks.AbstractZebakTask;
import toa.tasks.GraphicsTracker;
import toa.tasks.ToaGearSwapper;

@TaskDesc(
        name = "Moving off Tumeken's graphics",
        priority = 50,
        blocking = true
)
public class TumekenMovementTask extends AbstractZebakTask {
    private static final int tumekenId = 11762;
    private static final int tumekenFinalId = 11764;

    @Inject
    private GraphicsTracker graphicsTracker;

    @Inject
    protected TumekenMovementTask(
            Client client,
            ToaGearSwapper gearSwapper,
            TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        NPC warden = this.getNearestNpc();
        if (warden == null || (warden.getId() != tumekenId && warden.getId() != tumekenFinalId)) {
            return false;
        }
        // Only the graphics still in the scene
        Set<WorldPoint> graphicTiles = this.graphicsTracker.getActiveGraphics().stream()
                .filter(client.getGraphicsObjects()::contains)
                .map(graphic -> WorldPoint.fromLocal(client, graphic.getLocation()))
                .collect(Collectors.toSet());
        WorldPoint local = Players.getLocal().getWorldLocation();
        if (!graphicTiles.contains(local)) {
            return false;
        }
        WorldPoint safeTile = Players.getLocal().getWorldArea().offset(2).toWorldPointList().stream()
                .filter(tile -> !graphicTiles.contains(tile))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(local)))
                .orElse(null);
        if (safeTile == null) {
            return false;
        }
        Movement.setDestination(safeTile);
        return true;
    }
}
