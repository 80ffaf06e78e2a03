package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Moving to center", priority = 30)
public class MoveToCenterTask extends BaseWaveTask {

    private static final RegionPoint CENTER_POINT;

    /**
     * Integer constants:
     * 0: 0
     * 1: 2
     * 2: 1
     * 3: 25
     * 4: 31
     * 5: 15700
     */
    private static int[] intConstants;

    static {
        initInts();

        CENTER_POINT = new RegionPoint(intConstants[3], intConstants[4], intConstants[0], intConstants[5]);
    }

    private static void initInts() {
        intConstants = new int[6];
        intConstants[0] = (13 + 180 - 39 + 28 ^ 48 + 126 - 164 + 176) & (0x46 ^ 0x16 ^ (0x4c ^ 0x10) ^ -1);
        intConstants[1] = 40 >>> 4;
        intConstants[2] = 7 - 6;
        intConstants[3] = 25;
        intConstants[4] = 31;
        intConstants[5] = -(145 + 74 - 209 + 162) & (~0x4200 & 0x7fff);
    }

    @Inject
    protected MoveToCenterTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config, CombatStyle.ATTACK);
    }

    @Override
    public boolean runWaveLogic() {
        // Outside an attack wave, do not move while the special attack is enabled
        if (isZero(isAttackWave() ? intConstants[2] : intConstants[0]) && isNonZero(Combat.isSpecEnabled() ? intConstants[2] : intConstants[0])) {
            return intConstants[0] != 0;
        }

        // Only run when there are no projectile points
        if (isZero(getProjectilePoints().isEmpty() ? intConstants[2] : intConstants[0])) return intConstants[0] != 0;

        final WorldPoint self = Players.getLocal().getWorldLocation();
        final WorldPoint destination = WorldPoint.toLocalInstance(client, CENTER_POINT.toWorld())
                .stream()
                .min(Comparator.comparingInt(p -> p.distanceTo2D(self)))
                .orElse(null);

        if (isNull(destination)) return intConstants[0] != 0;

        // Already close to the center and not west of it, do not run
        if (isLessOrEqual(destination.distanceTo(self), intConstants[1])
                && isGreaterOrEqual(self.getWorldX(), destination.getWorldX()))
            return intConstants[0] != 0;

        // If a target npc exists, do not run
        if (isNotNull(getNearestTargetNpc())) return intConstants[0] != 0;

        // If there is an object on move destination, do not run
        if (isNonZero(isObjectAt(destination) ? intConstants[2] : intConstants[0])) return intConstants[0] != 0;

        moveTo(destination, this::isSafeTile);
        return intConstants[2] != 0;
    }

    private static boolean isLessOrEqual(int i, int i1) {
        return i <= i1;
    }

    private static boolean isGreaterOrEqual(int i, int i1) {
        return i >= i1;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

}
