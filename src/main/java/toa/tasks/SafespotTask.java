/*
 * Walks the player to a safespot held as the point (28, 37) and turned into a WorldPoint through
 * toWorldPoint. A start or end graphic landing on that spot sets a countdown and a pending
 * alternate point. While the countdown is positive, execute lowers it by one per call and targets
 * the pending point instead. The task is a Guice @Singleton, so one shared instance holds this
 * state for the whole injector, including SolidifyDodgeTask's injected reference.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@Singleton
@TaskDesc(name = "Moving to safespot", priority = 25, blocking = true, register = true)
public class SafespotTask extends WardenTaskBase {
    private static final int startGraphicId;
    private static int[] constants;

    static {
        // initConstants must run before any of these assignments, since each one reads the array.
        initConstants();
        startGraphicId = constants[3];
        endGraphicId = constants[4];
        basePoint = new Point(constants[7], constants[8]);
        firstOffsetPoint = new Point(constants[9], constants[8]);
        secondOffsetPoint = new Point(constants[10], constants[11]);
    }

    private static final Point basePoint;
    private static final int endGraphicId;
    private static final Point firstOffsetPoint;
    /**
     * This counts execute calls, not ticks. A start graphic sets it to 6 and an end graphic sets
     * it to 10.
     */
    private int cooldown;
    private static final Point secondOffsetPoint;
    private Point pendingPoint;

    @Override
    public boolean execute() {
        WorldPoint safespot = toWorldPoint(basePoint);

        // Example: an end graphic sets cooldown to 10 with the second offset point (29, 38). The
        // next five calls leave 9 down to 5, all above 4, and return false without moving. The
        // five calls after that, from 4 down to 0, head for (29, 38). Once the count reaches 0,
        // the target reverts to the base spot.
        if (isPositive(cooldown)) {
            cooldown -= constants[1];
            if (isSame(pendingPoint, secondOffsetPoint) && intGreaterThan(cooldown, constants[2])) {
                return constants[0] != 0;
            } else {
                // A start graphic gives six calls targeting the first offset point (30, 37).
                safespot = toWorldPoint(pendingPoint);
            }
        }

        if (client.getLocalPlayer().getWorldLocation().equals(safespot)) {
            return constants[0] != 0;
        }

        final WorldPoint finalSafespot = safespot;
        // Only GameObjects are checked. If any of them has a world area covering the target tile,
        // the method returns false and does not walk into it.
        if (isPositive(TileObjects.getAll(obj -> {
            int n;
            if (obj instanceof GameObject) {
                n = (((GameObject) obj).getWorldArea().contains(finalSafespot) ? 1 : 0);
            } else {
                n = constants[0];
            }
            return n != 0;
        }).size())) {
            return constants[0] != 0;
        }

        Movement.setDestination(safespot);

        return constants[1] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getConfigBox() {
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        pendingPoint = null;
        // Zeroing cooldown makes execute target the base safespot again.
        cooldown = constants[0];
    }

    @Subscribe
    public void onGraphicsObjectCreated(final GraphicsObjectCreated event) {
        final int graphicId = event.getGraphicsObject().getId();

        // The graphic must carry either id and must land exactly on the base safespot's tile.
        // Graphics anywhere else are ignored.
        if ((!isNotEqual(graphicId, startGraphicId) || isEqual(graphicId, endGraphicId)) && WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation()).equals(toWorldPoint(basePoint))) {
            cooldown = (isEqual(graphicId, startGraphicId) ? constants[5] : constants[6]);
            pendingPoint = (isEqual(graphicId, startGraphicId) ? firstOffsetPoint : secondOffsetPoint);
        }
    }

    @Inject
    protected SafespotTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
        this.cooldown = constants[0];
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean intGreaterThan(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isPositive(final int i) {
        return i > 0;
    }

    private static boolean isSame(final Object obj1, final Object obj2) {
        return obj1 == obj2;
    }

    /**
     * The expression for index 0 evaluates to 0. The remaining entries hold 1, 4, the two graphic
     * ids, the counts 6 and 10, and the point coordinates.
     */
    private static void initConstants() {
        (constants = new int[12])[0] = (0x46 ^ 0x35 ^ (0x39 ^ 0x76)) & (0x10 ^ 0x3C ^ (0x71 ^ 0x61) ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = 4;
        constants[3] = 2236;
        constants[4] = 2235;
        constants[5] = 6;
        constants[6] = 10;
        constants[7] = 28;
        constants[8] = 37;
        constants[9] = 30;
        constants[10] = 29;
        constants[11] = 38;
    }
}
