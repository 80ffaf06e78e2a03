/*
 * Gives the Akkha room tasks their region, their room-over test and their access to Akkha, the
 * attack queue and the walking layout, all read from the shared ActionTracker. Because getTaskId
 * is overridden at the head of BaseTask2's region chain, the other region names are never reached
 * and run() only acts while the player is in region 14676.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

/**
 * Base of the Akkha room tasks. Akkha, the orbs and the memory queue come from ActionTracker.
 */
// The room's centre tile (origin) is taken as the middle of the region.
public abstract class AkkhaTaskBase extends BaseTask2 {
    private static final int akkhaRegionId = 14676;

    /**
     * Region coordinates, not world ones: toWorldPoint(origin) turns this into the nearest
     * instance copy of the region's middle tile.
     */
    protected final Point origin = new Point(32, 32);

    @Inject
    protected ActionTracker actionTracker;

    @Inject
    protected AkkhaTaskBase(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public int getTaskId() {
        return akkhaRegionId;
    }

    @Override
    public boolean isActive() {
        // This overrides one of BaseTask2's room-over checks, so whenever the tracker reports
        // active, run() goes straight to the object step.
        return actionTracker.isActive();
    }

    public NPC getBoss() {
        return actionTracker.getTargetNpc();
    }

    public ElementalAttack getNextAttack() {
        return actionTracker.getActionQueue().peek();
    }

    // The walking pattern of the room; none is listed in PuzzleLayout, so this is null until one is
    public PuzzleLayout getLayout() {
        final PuzzleLayout[] layouts = PuzzleLayout.values();
        return layouts.length == 0 ? null : layouts[0];
    }

    public AkkhaTaskBase getRoom() {
        return this;
    }

    // Nothing is done while the player moves
    public void onMoving() {
    }

    /**
     * The validator accepts every tile, so no tile is kept out of the walk.
     */
    public void walkTo(WorldPoint worldPoint) {
        moveTo(worldPoint, t -> true);
    }
}
