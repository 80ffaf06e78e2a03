/*
 * Tracks an electric-skull graphic that lands near the local player and moves the player off it
 * until the skull is cleared or expires. onGraphicsObjectCreated writes the shared skullTile and
 * expiryTick fields, and execute reads them on each call. execute first tries the four orthogonal
 * neighbours of the skull. If none qualifies, it falls back to the nearest walkable tile more than
 * four tiles from the skull.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging electric skull", priority = 30, blocking = true, register = true)
public class ElectricSkullDodgeTask extends WardenTaskBase {
    private static final int skullGraphicId;
    /**
     * Indices 0 and 1 hold 0 and 1, and "!= 0" on them gives the boolean results false and true.
     */
    private static int[] constants;

    static {
        // initConstants must run first, because both ids below are read from the array it fills.
        // skullClearGraphicId can be assigned here before its textual declaration because it is a
        // blank static final.
        initConstants();
        skullGraphicId = constants[7];
        skullClearGraphicId = constants[9];
    }

    private static final int skullClearGraphicId;

    private WorldPoint skullTile;
    private int expiryTick;
    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event)
    {
        WorldPoint graphicTile = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());

        if(skullGraphicId == (event.getGraphicsObject().getId()))
        {
            // A skull more than 4 tiles (constants[2]) from the player is ignored, and any skull
            // already tracked is kept.
            if (graphicTile.distanceTo(Players.getLocal()) > constants[2])
            {
                return;
            }
            skullTile = graphicTile;
            // The skull is valid for 5 more ticks. For example, a skull seen at tick 100 gives
            // expiry 105, so execute acts through tick 105 and drops it at tick 106.
            expiryTick = client.getTickCount() + constants[8];
        }
        else if(skullClearGraphicId == (event.getGraphicsObject().getId()) && graphicTile.equals(skullTile))
            skullTile = null;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getConfigBox()
    {
        return null;
    }

    @Override
    public boolean execute()
    {
        // There is no skull, or it has expired. The state is cleared and the method returns false.
        if (skullTile == null || client.getTickCount() > expiryTick)
        {
            skullTile = null;
            return constants[0] != 0;
        }

        // RuneLite's distanceTo takes the larger of the x and y gaps, so diagonal neighbours also
        // count as distance 1.
        int tilesBetween = skullTile.distanceTo(Players.getLocal().getWorldLocation());
        // Distance 1 means the player is already beside the skull, so the method returns true
        // without moving. The player only moves at distances 0, 2, 3 and 4.
        if(tilesBetween == constants[1])
            return constants[1] != 0;
        if (tilesBetween > constants[2])
        {
            return constants[1] != 0;
        }
        autoTOA.setThreshold(constants[3]);

        //Move to more optimal dodge tile
        WorldPoint dodgeDest = findAdjacentSafeTile();
        // The fallback search runs only when no neighbour of the skull qualifies. If it also finds
        // nothing, the method returns false.
        if(isNull(dodgeDest))
        {
            dodgeDest = findNearestSafeTile();
            if (isNull(dodgeDest))
                return constants[0] != 0;
        }
        Movement.setDestination(dodgeDest);
        return constants[1] != 0;
    }

    private WorldPoint findNearestSafeTile()
    {
        // Searches the area built from the player's tile with size 3. It keeps walkable tiles more
        // than 4 away from the skull and picks the one with the smallest distance to the player.
        return Players.getLocal().getWorldLocation().createWorldArea(constants[4]).toWorldPointList()
                .stream()
                .filter(tile -> (tile.distanceTo(skullTile) > constants[2]) ? constants[1] != 0 : constants[0] != 0)
                .filter(t -> Reachable.isWalkable(t))
                .min(Comparator.comparingInt(t ->
                        t.distanceTo( Players.getLocal() )))
                .orElse(null);
    }

    private WorldPoint findAdjacentSafeTile()
    {
        // dx and dy are called with -1 and +1 (constants[5] and constants[1]), which gives the
        // four orthogonal neighbours of the skull.
        WorldPoint[] adjacentTiles =
                {
                        skullTile.dx(constants[5]),       // WEST
                        skullTile.dx(constants[1]),        // EAST
                        skullTile.dy(constants[5]),      // SOUTH
                        skullTile.dy(constants[1])         // NORTH
                };

        // A tile is rejected if it lies inside the nearest NPC's world area or is not walkable.
        // The winner is the tile closest to the player by straight-line distance.
        return Stream.of(adjacentTiles)
                .filter(tile -> tile.equals(skullTile) ? constants[0] != 0 : constants[1] != 0) // If it is the skull tile, we dont care
                .filter(tile -> autoTOA.findNearestNpc().getWorldArea().contains(tile) ? constants[0] != 0 : constants[1] != 0) // Skip tiles covered by the boss
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingDouble(x -> x.distanceToHypotenuse(Players.getLocal().getWorldLocation())))
                .orElse(null);
    }

    @Override
    public void reset()
    {
        super.reset();
        // Clearing skullTile makes the next execute return false until a new skull graphic
        // arrives.
        skullTile = null;
    }

    @Inject
    protected ElectricSkullDodgeTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
    {
        super(client, gearSwapper, config);
    }

    private static boolean isNull(Object i) {
        return i == null;
    }
    /**
     * Fills the values 0, 1, 4, 35, 3, -1, 2, 1447, 5 and 2198, in index order.
     */
    private static void initConstants() {
        (constants = new int[10])[0] = 0;
        constants[1] = " ".length();
        constants[2] = 4;
        constants[3] = 35;
        constants[4] = "   ".length();
        constants[5] = -" ".length();
        constants[6] = "  ".length();
        constants[7] = 1447;
        constants[8] = 5;
        constants[9] = 2198;
    }
}
