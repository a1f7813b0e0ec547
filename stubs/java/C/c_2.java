// Stands for ContextCompat.Api26Impl: registerReceiver with flags, startForegroundService.
package C;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.core.content.ContextCompat;

public final class c_2 {
    public static Intent a(Context c, BroadcastReceiver r, IntentFilter f, String permission, Handler h, int flags) {
        return c.registerReceiver(r, f, permission, h, flags);
    }

    public static void b(Context c, Intent intent) {
        ContextCompat.startForegroundService(c, intent);
    }
}
