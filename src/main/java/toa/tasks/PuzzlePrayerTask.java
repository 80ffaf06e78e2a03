package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Prayer;

@TaskDesc(name = "Puzzle Prayer Handler", priority = 100)
public class PuzzlePrayerTask extends PrayerFlicker {
    private static int[] constants;

    static {
        initConstants();
    }

    @Override
    public int getMapRegion() {
        return constants[0];
    }

    @Override
    public PrayerStyle getFlickMode() {
        return PrayerStyle.FLICK;
    }

    @Override
    public List<Prayer> getPrayerList() {
        return List.of(Prayer.PROTECT_FROM_MISSILES);
    }

    @Override
    public boolean isPrayerPointsLow() {
        return constants[1] != 0;
    }

    @Override
    public boolean shouldSkipPrayers() {
        return constants[1] != 0;
    }

    @Inject
    public PuzzlePrayerTask(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = 14162;
        constants[1] = " ".length();
    }
}
