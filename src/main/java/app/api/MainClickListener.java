/*
 * One click listener type serves three MainActivity buttons, chosen by kind.
 */
package app.api;

import android.view.View;

import com.vallavan.leadmanagement.MainActivity;

/**
 * Kind 0 retries the web tab, 1 checks in, 2 checks out.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.openWebApp();
                break;
            case 1:
                activity.punch("in");
                break;
            // Any kind other than 0 or 1 checks out, so kind 2 and an unexpected value behave
            // alike.
            default:
                activity.punch("out");
                break;
        }
    }
}
