package app.api;

import android.webkit.JavascriptInterface;

import com.vallavan.leadmanagement.MainActivity;
import com.vallavan.leadmanagement.R;

/**
 * The site's "PipaApp" object: lets a page send the user back to the attendance tab.
 */
public final class PipaJsBridge {
    public final MainActivity activity;

    public PipaJsBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void openAttendance() {
        activity.runOnUiThread(() -> activity.requireBinding().bottomNav.setSelectedItemId(R.id.navAttendance));
    }
}
