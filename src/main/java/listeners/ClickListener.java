/*
 * Ends the HistoryActivity it was built with whenever the view it is attached to is clicked; the
 * clicked view is not examined.
 */
package listeners;

import android.view.View;

import com.vallavan.leadmanagement.HistoryActivity;

/**
 * HistoryActivity's back arrow.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final HistoryActivity activity;

    public ClickListener(int kind, HistoryActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
