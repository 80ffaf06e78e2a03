package toa.tasks;

import java.util.Comparator;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@Singleton
public class RegionChecker {
    private static int[] controlFlowReferences;
    @Inject
    private Client client;

    static {
        initFlow();
    }

    public int getCurrentRegionId() {
        final WorldPoint worldLocation = this.client.getLocalPlayer().getWorldLocation();
        final LocalPoint localLocation = this.client.getLocalPlayer().getLocalLocation();
        if (this.client.isInInstancedRegion()) {
            return WorldPoint.fromLocalInstance(this.client, localLocation).getRegionID();
        }
        return worldLocation.getRegionID();
    }

    public WorldPoint toNearestWorldPoint(final RegionPoint regionPoint) {
        final Client client = Static.getClient();
        return WorldPoint.toLocalInstance(client, regionPoint.toWorld()).stream().filter(worldPoint -> {
            int n;
            if (isEqual(worldPoint.getPlane(), client.getPlane())) {
                n = RegionChecker.controlFlowReferences[1];
            } else {
                n = RegionChecker.controlFlowReferences[0];
            }
            return (n & 0x1) != 0x0;
        }).min(Comparator.comparingInt((worldPoint -> worldPoint.distanceTo(Players.getLocal())))).orElse(null);
    }

    public boolean isInMapRegion(final int regionId) {
        final int[] mapRegions = this.client.getMapRegions();
        for (int i = RegionChecker.controlFlowReferences[0]; isLess(i, mapRegions.length); ++i) {
            if (isEqual(mapRegions[i], regionId)) {
                return RegionChecker.controlFlowReferences[1] != 0;
            }
        }
        return RegionChecker.controlFlowReferences[0] != 0;
    }

    public boolean isInRegion(final int regionId) {
        int result;
        if (isEqual(this.getCurrentRegionId(), regionId)) {
            result = RegionChecker.controlFlowReferences[1];
        } else {
            result = RegionChecker.controlFlowReferences[0];
        }
        return (result & 0x1) != 0x0;
    }

    // Shared 0/1 constants used by the checks above
    private static void initFlow() {
        controlFlowReferences = new int[2];
        RegionChecker.controlFlowReferences[0] = 0;
        RegionChecker.controlFlowReferences[1] = 1;
    }

    private static boolean isLess(final int n, final int limit) {
        return n < limit;
    }

    private static boolean isEqual(final int n, final int other) {
        return n == other;
    }
}
