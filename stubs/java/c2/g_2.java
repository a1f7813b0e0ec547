// Stands for kotlin.jvm.internal.Intrinsics.areEqual.
package c2;

import galvevio.IntrinsicsKt;

public final class g_2 {
    public static boolean a(Object x, Object y) {
        return IntrinsicsKt.areEqual(x, y);
    }
}
