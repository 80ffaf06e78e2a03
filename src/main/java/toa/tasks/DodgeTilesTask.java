/*
 * Repositions the player while isNpcAnimating reports false. If the player is out of range and
 * more than 3 tiles from the melee anchor, it waits and walks there. Otherwise it moves to the
 * anchor column that the NPC's current animation selects. If no animation matches, it takes one
 * sidestep to the left anchor's column, and the sidestepped latch holds that until reset clears
 * it.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Dodging tiles",
        priority = 50,
        blocking = true
)
public class DodgeTilesTask extends AbstractZebakTask {

    private static final int leftAnimation = 9675;
    private static final int centerAnimation = 9679;
    private static final int rightAnimation = 9677;
    private static final Point anchorPoint = new Point(32, 37);
    private static final Point rightAnchor = new Point(33, 37);
    private static final Point leftAnchor = new Point(31, 37);

    private boolean sidestepped = false;

    @Inject
    private SleepHelper sleeper;

    @Inject
    protected DodgeTilesTask(
            Client client,
            ToaGearSwapper gearSwapper,
            TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        if (this.isNpcAnimating()) {
            return false;
        }
        WorldPoint local = Players.getLocal().getWorldLocation();
        WorldPoint meleeTile = this.toWorldPoint(anchorPoint);
        int meleeDistance = meleeTile.distanceTo(local);
        if (!this.isNpcAnimating() && !this.isWithinRange() && meleeDistance > 3) {
            // The wait scales with distance using integer division, so a distance of 8 waits 4 and
            // a distance of 5 waits 2.
            this.sleeper.sleep(meleeDistance / 2);
            Movement.setDestination(meleeTile);
            return true;
        }
        if (this.isWithinRange() || this.isNpcAnimating()) {
            return false;
        }
        WorldPoint anchorTile = this.getAnchorTile();
        // A null anchor, meaning no NPC or an unmatched animation, falls through to the sidestep.
        if (anchorTile != null && !local.equals(anchorTile)) {
            Movement.setDestination(anchorTile);
            this.sleep(1);
            return true;
        }
        // At most one sidestep happens between resets.
        if (this.sidestepped) {
            return false;
        }
        WorldPoint leftmostTile = this.toWorldPoint(leftAnchor);
        // Only the X comes from the left anchor; the player's row and plane are kept.
        Movement.setDestination(new WorldPoint(leftmostTile.getWorldX(), local.getWorldY(), local.getPlane()));
        this.sleep(1);
        this.sidestepped = true;
        return true;
    }

    @Override
    public void reset() {
        sidestepped = false;
    }

    /**
     * Maps each of the three known animation ids to its anchor column; any other animation, or no
     * nearby NPC, gives null.
     */
    public WorldPoint getAnchorTile() {
        NPC npc = this.getNearestNpc();
        if (npc == null) {
            return null;
        }
        int anim = npc.getAnimation();
        if (anim == leftAnimation) {
            return this.toWorldPoint(leftAnchor);
        }
        if (anim == centerAnimation) {
            return this.toWorldPoint(anchorPoint);
        }
        if (anim == rightAnimation) {
            return this.toWorldPoint(rightAnchor);
        }
        return null;
    }
}
