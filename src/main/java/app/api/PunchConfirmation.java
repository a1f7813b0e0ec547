package app.api;

import android.content.DialogInterface;
import android.location.Location;

import com.vallavan.leadmanagement.MainActivity;

/**
 * The confirmed second punch of a kind on one day, saved with the location it was asked at.
 */
public final class PunchConfirmation implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String punchType;
    public final Location location;

    public PunchConfirmation(MainActivity activity, String punchType, Location location) {
        this.activity = activity;
        this.punchType = punchType;
        this.location = location;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.savePunch(punchType, location);
    }
}
