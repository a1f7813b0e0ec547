package app.api;

import android.view.View;

/**
 * Runs a MainAction on a click: kind 0 from the location card, kind 1 from the tracking card.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final b2.a_2 action;
    public final int kind;

    public ActionClickListener(b2.a_2 action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        action.a();
    }
}
