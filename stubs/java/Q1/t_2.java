// Stands for kotlin.collections.EmptySet (SetsKt.emptySet()).
package Q1;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class t_2 {
    public static final Set b = SetsKt.emptySet();
}
