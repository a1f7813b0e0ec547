package collections;

import kotlin.collections.MapsKt;

public final class CollectionCapacityKt {
    /**
     * A hash capacity that holds expectedSize entries without a rehash.
     */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
