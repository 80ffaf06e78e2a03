package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Prayer;

// Akkha's region is 14676; which protection prayer Akkha's attacks need is not known, so only the attack prayer is used.
@TaskDesc(priority = Integer.MAX_VALUE, name = "Handling Akkha Prayers")
public class AkkhaPrayerTask extends PrayerFlicker
{
    @Inject
    public AkkhaPrayerTask(SquireAutoTOA plugin, TOAConfig config) {
        super(plugin, config);
    }

    @Override
    public boolean shouldSkipPrayers()
    {
        return plugin.matchesNpcId(new int[]{11790, 11791, 11792});
    }

    @Override
    public int getMapRegion() {
        return 14676;
    }

    @Override
    public boolean isPrayerPointsLow() {
        return true;
    }

    @Override
    public List<Prayer> getPrayerList()
    {
        return List.of(getAttackPrayer());
    }

    @Override
    public PrayerStyle getFlickMode()
    {
        return PrayerStyle.FLICK;
    }
}
