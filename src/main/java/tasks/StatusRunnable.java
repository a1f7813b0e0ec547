package tasks;

import com.vallavan.leadmanagement.MainActivity;

/**
 * Ticks MainActivity's clock once a second while it is resumed.
 */
public final class StatusRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public StatusRunnable(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateTimeViews();
        activity.handler.postDelayed(this, 1000L);
    }
}
