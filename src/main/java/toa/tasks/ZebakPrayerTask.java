package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling zebak prayers", priority = Integer.MAX_VALUE, register = true)
public class ZebakPrayerTask extends PrayerFlicker {

    private Prayer activePrayer = Prayer.PROTECT_FROM_MISSILES;

    private static final int graphicsObjectId;
    private int nextFlickTick;

    /**
     * Integer constants:
     * 0: 100
     * 1: 25
     * 2: 15700
     * 3: 1
     * 4: 2181
     * 5: 377
     * 6: 2
     * 7: 11730
     * 8: 11732
     * 9: 0
     */
    private static int[] intConstants;

    static {
        initInts();

        graphicsObjectId = intConstants[5];
    }

    private static void initInts() {
        intConstants = new int[10];
        intConstants[0] = 100;
        intConstants[1] = 25;
        intConstants[2] = ~16897 & 32597;
        intConstants[3] = 1;
        intConstants[4] = 2181;
        intConstants[5] = 377;
        intConstants[6] = 2;
        intConstants[7] = 11730;
        intConstants[8] = 11732;
        intConstants[9] = 0;
    }

    @Inject
    public ZebakPrayerTask(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    @Override
    public List<Prayer> getPrayerList() {
        final NPC zebak = plugin.findNearestNpc();

        if (zebak == null) return List.of(getAttackPrayer(), activePrayer);

        final int healthScaled = zebak.getHealthRatio() * intConstants[0] / zebak.getHealthScale();

        if (isEqual(Static.getClient().getTickCount(), nextFlickTick) && isGreater(healthScaled, intConstants[1])) {
            return List.of(getAttackPrayer(), Prayer.PROTECT_FROM_MAGIC);
        }

        return List.of(getAttackPrayer(), activePrayer);
    }

    @Override
    public boolean isPrayerPointsLow() {
        return intConstants[3] != 0;
    }

    @Override
    public boolean shouldSkipPrayers() {
        return plugin.isNearestNpcMatching(npc -> (isNotEqual(npc.getId(), intConstants[7]) && isNotEqual(npc.getId(), intConstants[8]) ?
                intConstants[9] : intConstants[3]) != 0
        );
    }

    @Override
    public int getMapRegion() {
        return intConstants[2];
    }

    @Override
    public PrayerStyle getFlickMode() {
        return PrayerStyle.FLICK;
    }

    @Subscribe
    public void onGraphicsObjectCreated(final GraphicsObjectCreated event) {
        if (isEqual(event.getGraphicsObject().getId(), intConstants[5])) {
            // Signal flick prayer
            nextFlickTick = Static.getClient().getTickCount() + intConstants[6];
        }
    }

    @Subscribe
    public void onProjectileSpawned(final ProjectileSpawned event) {
        if (isEqual(event.getProjectile().getId(), intConstants[4])) {
            activePrayer = Prayer.PROTECT_FROM_MAGIC;
            return;
        }

        if (SceneCache.rangedProjectileIds.contains(event.getProjectile().getId())) {
            activePrayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    private static boolean isNotEqual(int i, int i1) {
        return i != i1;
    }

}
