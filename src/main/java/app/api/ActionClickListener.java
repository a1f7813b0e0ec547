package app.api;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Runs a MainAction on a click: kind 0 from the location card, kind 1 from the tracking card.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Function0 action;
    public final int kind;

    public ActionClickListener(Function0 action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        action.invoke();
    }
}
