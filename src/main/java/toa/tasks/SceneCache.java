package toa.tasks;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public class SceneCache {
    public static final int secondConst;
    public static final int firstConst;
    public static final List<Integer> rangedProjectileIds;
    private static WorldPoint anchorPoint;
    private static WorldPoint lastPoint;
    private static List<NPC> npcs;
    private static List<NPC> otherNpcs;
    private static int[] values;

    static {
        initValues();
        secondConst = SceneCache.values[0];
        firstConst = SceneCache.values[1];
        rangedProjectileIds = List.of(SceneCache.values[2], SceneCache.values[3]);
    }

    public static List<NPC> getOtherNpcs() {
        return SceneCache.otherNpcs;
    }

    public static WorldPoint getLastPoint() {
        return SceneCache.lastPoint;
    }

    public static List<NPC> getNpcs() {
        return SceneCache.npcs;
    }

    public static void setAnchorPoint(final WorldPoint anchorPoint) {
        SceneCache.anchorPoint = anchorPoint;
    }

    public static void reset() {
        SceneCache.lastPoint = null;
        SceneCache.anchorPoint = null;
        SceneCache.npcs = null;
        SceneCache.otherNpcs = null;
    }

    public static void setOtherNpcs(final List<NPC> otherNpcs) {
        SceneCache.otherNpcs = otherNpcs;
    }

    public static void setNpcs(final List<NPC> npcs) {
        SceneCache.npcs = npcs;
    }

    public static void setLastPoint(final WorldPoint lastPoint) {
        SceneCache.lastPoint = lastPoint;
    }

    private static void initValues() {
        (values = new int[0x6 ^ 0x2])[0] = ~0x5200 & 0x7FD5;
        values[1] = -(~0x584 & 0x75B7) & (~0x300 & 0x7BB7);
        values[2] = (-(~0x502 & 0x7567) & (~0x610 & 0x7EFF));
        values[3] = ~0x1113 & 0x199F;
    }

    public static WorldPoint getAnchorPoint() {
        return SceneCache.anchorPoint;
    }
}
