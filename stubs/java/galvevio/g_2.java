// Stands for kotlin.jvm.internal.Intrinsics (a = areEqual, h = throwUninitializedPropertyAccessException).
package galvevio;

public final class g_2 {
    public static boolean a(Object x, Object y) {
        return IntrinsicsKt.areEqual(x, y);
    }

    public static void h(String propertyName) {
        IntrinsicsKt.throwUninitializedProperty(propertyName);
    }
}
