package callbacks;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.vallavan.leadmanagement.MainActivity;

/**
 * Redraws MainActivity when the network comes, goes or changes, since the hints and the pending
 * card depend on being online.
 */
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final MainActivity activity;

    public NetworkChangeCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAvailable(Network network) {
        activity.runOnUiThread(activity::updateUi);
    }

    @Override
    public final void onLost(Network network) {
        activity.runOnUiThread(activity::updateUi);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        activity.runOnUiThread(activity::updateUi);
    }
}
