/*
 * Keeps final references to six views of a screen, assigned once by the constructor and never
 * changed, so callers use fields instead of id lookups.
 */
package shared;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * The views of HistoryActivity's layout.
 */
public final class ActivityHistoryBinding {
    public final LinearLayout root;
    public final TextView emptyState;
    public final LinearLayout historyList;
    public final LinearLayout summaryRow;
    public final SwipeRefreshLayout refreshLayout;
    public final MaterialToolbar toolbar;

    /**
     * Arguments follow field order and are stored unchecked. root, historyList and summaryRow are
     * all LinearLayout, so swapping two of them at a call site compiles without warning.
     */
    public ActivityHistoryBinding(LinearLayout root, TextView emptyState, LinearLayout historyList, LinearLayout summaryRow, SwipeRefreshLayout refreshLayout, MaterialToolbar toolbar) {
        this.root = root;
        this.emptyState = emptyState;
        this.historyList = historyList;
        this.summaryRow = summaryRow;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }
}
