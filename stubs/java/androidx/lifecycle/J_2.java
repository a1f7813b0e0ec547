// Stands for androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope.
package androidx.lifecycle;

public final class J_2 {
    public static LifecycleCoroutineScope e(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
