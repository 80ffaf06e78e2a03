package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Handling Tumeken P3 Prayers", priority = Integer.MAX_VALUE, register = true)
public class TumekenP3PrayerTask extends PrayerFlicker
{

    private Prayer pendingPrayer = null;

    @Override
    public PrayerStyle getFlickMode() {
        return PrayerStyle.FLICK;

    }

    @Override
    public boolean isPrayerPointsLow() {
        return shouldSkipPrayers();
    }

    @Inject
    public TumekenP3PrayerTask(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    @Override
    public List<Prayer> getPrayerList() {
        if (isNull(pendingPrayer)) {
            return List.of(getAttackPrayer());
        }
        return List.of(getAttackPrayer(), pendingPrayer);
    }

    @Override
    public boolean shouldSkipPrayers() {
        return plugin.matchesNpcId(11762, 11764);
    }

    @Override
    public int getMapRegion() {
        return 15696;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned spawned) {
        if (isEqual(spawned.getProjectile().getId(),2181)) {
            pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
            return;
        }
        
        if (SceneCache.rangedProjectileIds.contains(spawned.getProjectile().getId())) {
            pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned spawned) {
        NPC npc = spawned.getNpc();
        if (isEqual(npc.getId(),11744)) {
            Prayer prayer;
            if (isEqual(npc.getGraphic(),2186)) {
                prayer = Prayer.PROTECT_FROM_MAGIC;
            } else {
                prayer = Prayer.PROTECT_FROM_MISSILES;
            }
            pendingPrayer = prayer;
        }

    }
    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

}
