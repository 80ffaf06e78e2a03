/*
 * Records graphics objects by ID from client events. Four IDs are collected into a list that is
 * emptied by any NPC animation change to an animation other than 9685. Two other IDs are stored by
 * world tile, and one of them is also stamped with the tick it appeared. Each game tick drops
 * stamps older than eight ticks, and every game state change clears them. The maps are keyed by
 * WorldPoint, so a new graphic on the same tile replaces the earlier one.
 */
package toa.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import lombok.Getter;
import net.runelite.api.Actor;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@Singleton
public class GraphicsTracker {
    private static final int trackedGraphicId = 1446;
    private static final int otherGraphicId = 2251;

    @Getter
    private final Map<WorldPoint, Integer> lastSeenTicks = new HashMap<>();
    @Getter
    private final List<GraphicsObject> activeGraphics = new ArrayList<>();
    @Getter
    private final Map<WorldPoint, GraphicsObject> otherGraphics = new HashMap<>();
    /**
     * Filled for the same tiles as lastSeenTicks, but onGameTick, reset and state changes leave it
     * unchanged, so an entry stays until a new graphic on its tile overwrites it.
     */
    @Getter
    private final Map<WorldPoint, GraphicsObject> spawnedGraphics = new HashMap<>();

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        GraphicsObject g = event.getGraphicsObject();
        if (g.getId() == 2220 || g.getId() == 2221 || g.getId() == 2222 || g.getId() == 2223) {
            activeGraphics.add(g);
        }
        if (g.getId() == trackedGraphicId) {
            WorldPoint key = WorldPoint.fromLocal(Static.getClient(), g.getLocation());
            lastSeenTicks.put(key, Static.getClient().getTickCount());
            spawnedGraphics.put(key, g);
        } else if (g.getId() == otherGraphicId) {
            WorldPoint key = WorldPoint.fromLocal(Static.getClient(), g.getLocation());
            otherGraphics.put(key, g);
        }
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        lastSeenTicks.clear();
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        if (actor instanceof Player) {
            return;
        }

        // Any actor that is not a Player is handled as an NPC here.
        NPC npc = (NPC) actor;

        if (npc.getAnimation() == 9685) {
            return;
        }

        activeGraphics.clear();
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        // Iterator.remove is used because removing through the map while iterating its key set
        // would throw ConcurrentModificationException.
        Iterator<WorldPoint> iterator = lastSeenTicks.keySet().iterator();
        while (iterator.hasNext()) {
            WorldPoint key = iterator.next();
            int lastSeen = lastSeenTicks.get(key);
            // A stamp of tick 100 is kept through tick 108 and removed at tick 109, when the
            // difference reaches 9.
            if (Static.getClient().getTickCount() - lastSeen > 8) {
                iterator.remove();
            }
        }
    }

    public void reset() {
        stateMark = 0;
        activeGraphics.clear();
        lastSeenTicks.clear();
        otherGraphics.clear();
    }

    private int stateMark;
}
