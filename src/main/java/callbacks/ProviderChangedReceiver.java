package callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallavan.leadmanagement.MainActivity;

/**
 * Location turned on or off: restarts the updates and redraws MainActivity.
 */
public final class ProviderChangedReceiver extends BroadcastReceiver {
    public final int kind;
    public final MainActivity activity;

    public ProviderChangedReceiver(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.startLocationUpdates();
        activity.updateLocationState();
        activity.updateUi();
    }
}
