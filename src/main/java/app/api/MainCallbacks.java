/*
 * One class serves several listener interfaces, and each instance uses the method that matches how
 * MainActivity registered it. Inside onActivityResult, kind chooses the branch. Permission results
 * restart location or tracking and then redraw the UI. The file chooser's result instead goes back
 * to the WebView callback that AppChromeClient stored, and that shared state is cleared.
 */
package app.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationBarView;
import com.vallavan.leadmanagement.HistoryActivity;
import com.vallavan.leadmanagement.MainActivity;
import com.vallavan.leadmanagement.R;

/**
 * MainActivity's callbacks by kind: 0 the toolbar menu, 1 to 3 permission results (location,
 * background location, notifications), 4 the web file chooser's result, 5 pull to refresh, 6 the
 * bottom navigation.
 */
public final class MainCallbacks implements ActivityResultCallback, Toolbar.OnMenuItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;
    public final int kind;

    public MainCallbacks(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuHistory) {
            activity.startActivity(new Intent(activity, HistoryActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menuSignOut) {
            MainActivity.signOut(activity, "You have signed out");
            return true;
        }
        // Returning false leaves any other menu item unhandled.
        return false;
    }

    /**
     * For kinds 1 to 3 the result object is not read. Kind 3 falls to default and only redraws the
     * UI.
     */
    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            // A location permission result restarts location updates and then recomputes the
            // location state.
            case 1:
                activity.startLocationUpdates();
                activity.updateLocationState();
                break;
            case 2:
                TrackingAlarms.refreshTracking(activity, false);
                break;
            case 4: {
                ActivityResult activityResult = (ActivityResult) result;
                // parseResult returns null for a cancel or an empty result. A camera capture
                // returns RESULT_OK without data, so the photo URI prepared in AppChromeClient is
                // delivered instead.
                Uri[] uris = WebChromeClient.FileChooserParams.parseResult(activityResult.getResultCode(), activityResult.getData());
                if (uris == null && activityResult.getResultCode() == Activity.RESULT_OK && activity.cameraPhotoUri != null) {
                    uris = new Uri[]{activity.cameraPhotoUri};
                }
                if (activity.fileChooserCallback != null) {
                    activity.fileChooserCallback.onReceiveValue(uris);
                }
                // Cleared after answering, so the next chooser starts with no callback. The return
                // skips updateUi.
                activity.fileChooserCallback = null;
                activity.cameraPhotoUri = null;
                return;
            }
            default:
                break;
        }
        activity.updateUi();
    }

    @Override
    public final void onRefresh() {
        activity.refreshProfile(false);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        boolean web = item.getItemId() == R.id.navWeb;
        // 8 is GONE and 0 is VISIBLE. The web item hides the attendance list and shows the web
        // container, and any other item does the reverse.
        activity.requireBinding().swipeRefresh.setVisibility(web ? 8 : 0);
        activity.requireBinding().webContainer.setVisibility(web ? 0 : 8);
        if (web) {
            activity.openWebApp();
        }
        return true;
    }
}
