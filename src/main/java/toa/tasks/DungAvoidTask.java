package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving away from all dung", priority = 40, blocking = true, register = true)
public class DungAvoidTask extends SwarmTask
{

    private static final int ANIMATION_ID = 9578;
    private static final int SPOT_ANIM_ID = 245;

    private int moveCount = 0;
    private int lastAnimationTick;

    @Inject
    protected DungAvoidTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config, TaskType.ATTACK);
    }

    @Override
    public void reset()
    {
        moveCount = 0;
    }

    @Override
    protected boolean executeTick()
    {
        Player local = client.getLocalPlayer();
        if (local == null)
        {
            return false;
        }
        if (getNearestSwarmNpc().getAnimation() == ANIMATION_ID)
        {
            lastAnimationTick = client.getTickCount();
        }
        if (!local.hasSpotAnim(SPOT_ANIM_ID))
        {
            moveCount = 0;
            return false;
        }
        this.setSwarming(false);
        // Only move within a tick of the swarm's animation
        if (client.getTickCount() - lastAnimationTick > 1)
        {
            return false;
        }
        WorldPoint safeTile = this.findNearestPoint();
        // Without a safe spot, pick a walkable tile away from the swarm objects
        if (safeTile == null)
        {
            List<TileObject> swarmObjects = this.getSwarmObjects();
            safeTile = local.getWorldArea().offset(10).toWorldPointList().stream()
                    .filter(t -> getNearestSwarmNpc().getWorldLocation().distanceTo(t) > 3)
                    .filter(t -> swarmObjects.stream().noneMatch(o -> o.getWorldLocation().toWorldArea().isInMeleeDistance(t))).filter(Reachable::isWalkable)
                    .max(Comparator.comparingInt(this::getDungScore)).orElse(null);
        }
        if (safeTile != null)
        {
            Movement.setDestination(safeTile);
            moveCount += 1;
            return true;
        }
        return false;
    }

    private int getDungScore(WorldPoint worldPoint)
    {
        NPC swarm = this.getNearestSwarmNpc();
        TileObject firstDung = TileObjects.getNearest(worldPoint, t -> t.getId() == dungObjectId && swarm.getWorldArea().isInMeleeDistance(t.getWorldLocation()));
        if (firstDung == null)
        {
            return Integer.MAX_VALUE;
        }
        TileObject secondDung = TileObjects.getNearest(worldPoint, t -> t.getId() == dungObjectId && swarm.getWorldArea().isInMeleeDistance(t.getWorldLocation()) && t != firstDung);
        if (secondDung == null)
        {
            return worldPoint.distanceTo(firstDung.getWorldLocation());
        }
        return worldPoint.distanceTo(firstDung.getWorldLocation()) + worldPoint.distanceTo(secondDung.getWorldLocation());
    }

    private WorldPoint findNearestPoint()
    {
        int bestDistance = Integer.MAX_VALUE;
        WorldPoint bestPoint = null;
        Point bestSafePoint = null;
        for (Point safePoint : SAFE_SPOTS)
        {
            WorldPoint spotTile = toWorldPoint(safePoint);
            WorldPoint playerTile = Players.getLocal().getWorldLocation();
            if (playerTile.equals(spotTile))
            {
                // If you are on a safe spot, then go to the next safe spot
                int index = SAFE_SPOTS.indexOf(safePoint) + 1;
                return toWorldPoint(SAFE_SPOTS.get(index % SAFE_SPOTS.size()));
            }
            if (playerTile.distanceTo(spotTile) < bestDistance)
            {
                bestDistance = playerTile.distanceTo(spotTile);
                bestPoint = spotTile;
                bestSafePoint = safePoint;
            }
        }
        if (bestPoint == null) return null;
        // Move to the safe spot after the nearest one
        int index = SAFE_SPOTS.indexOf(bestSafePoint) + 1;
        return toWorldPoint(SAFE_SPOTS.get(index % SAFE_SPOTS.size()));
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned spawned)
    {
        if (spawned.getGameObject().getId() == dungObjectId)
        {
        }
    }
}
