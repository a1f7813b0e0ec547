/*
 * Passes each refresh triggered by the swipe layout on to the given HistoryActivity's refresh
 * method, adding no state, delay or check of its own.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallavan.leadmanagement.HistoryActivity;

/**
 * Pull to refresh on HistoryActivity.
 */
public final class ActivityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HistoryActivity activity;

    public ActivityRefreshListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.refresh();
    }
}
