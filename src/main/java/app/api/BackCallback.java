package app.api;

import androidx.activity.OnBackPressedCallback;

import com.vallavan.leadmanagement.MainActivity;
import com.vallavan.leadmanagement.R;

/**
 * Back on the web tab goes back in the site, then to the attendance tab; on the attendance tab it
 * leaves.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        if (activity.requireBinding().bottomNav.getSelectedItemId() != R.id.navWeb) {
            activity.finish();
        } else if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.requireBinding().bottomNav.setSelectedItemId(R.id.navAttendance);
        }
    }
}
