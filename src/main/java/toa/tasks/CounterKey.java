/*
 * Groups supply item ids by supply, one constant for each, so an item id can be turned into its
 * supply kind.
 */
package toa.tasks;

import java.util.List;

public enum CounterKey {
    SMELLING_SALTS(27343, 27345),
    LIQUID_ADRENALINE(27339, 27341),
    AMBROSIA(27347, 27349),
    NECTAR(27315, 27317, 27319, 27321),
    SILK_DRESSING(27323, 27325),
    TEARS_OF_ELIDINIS(27327, 27329, 27331, 27333),
    BLESSED_CRYSTAL_SCARAB(27335, 27337);

    private final List<Integer> itemIds;

    CounterKey(Integer... itemIds) {
        // List.of keeps the ids in the given order and cannot be changed afterwards.
        this.itemIds = List.of(itemIds);
    }

    /**
     * Scans in declaration order and returns the first match, or null for an id of no supply; for
     * example 27319 gives NECTAR.
     */
    public static CounterKey fromItemId(int itemId) {
        for (CounterKey key : values()) {
            if (key.matches(itemId)) {
                return key;
            }
        }
        return null;
    }

    public List<Integer> getItemIds() {
        return itemIds;
    }

    public boolean matches(int itemId) {
        return itemIds.contains(itemId);
    }
}
