// Stands for ContextCompat.checkSelfPermission, kotlin.io.CloseableKt.closeFinally and
// ContextCompat.obtainAndCheckReceiverPermission.
package Y0;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class a_2 {
    public static int h(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void i(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static String J(Context context) {
        return context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
