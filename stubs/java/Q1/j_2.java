// Stands for kotlin.collections.ArraysKt.filterNotNull.
package Q1;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class j_2 {
    public static List N(Object[] items) {
        return ArraysKt.filterNotNull(items);
    }
}
