/*
 * One location callback shared by two owners, chosen by kind. Kind 0 hands the batch's last
 * location to LocationService.handleLocation. Any other kind stores it on MainActivity, refreshes
 * the activity's state and UI, and may start a LocationPoster coroutine in its lifecycle scope.
 * Results with no last location are ignored.
 */
package app.api;

import android.content.ContextWrapper;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.vallavan.leadmanagement.LocationService;
import com.vallavan.leadmanagement.MainActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LocationResultCallback extends LocationCallback {
    /**
     * Must match the owner's type: kind 0 needs a LocationService and any other value a
     * MainActivity, or the cast in onLocationResult throws.
     */
    public final int kind;
    public final ContextWrapper owner;

    public LocationResultCallback(ContextWrapper wrapper, int i) {
        this.kind = i;
        this.owner = wrapper;
    }

    @Override
    public final void onLocationResult(LocationResult r) {
        int i = this.kind;
        switch (i) {
            case 0:
                Location location = r.getLastLocation();
                if (location != null) {
                    ((LocationService) this.owner).handleLocation(location);
                    break;
                }
                break;
            default:
                Location newLocation = r.getLastLocation();
                if (newLocation != null) {
                    MainActivity activity = (MainActivity) this.owner;
                    activity.lastLocation = newLocation;
                    activity.updateLocationState();
                    activity.updateUi();
                    Location last = activity.lastLocation;
                    // Posting needs a location, an online activity, and promptShown still false.
                    if (last != null && !activity.promptShown && activity.isOnline()) {
                        // Mock locations are never posted
                        if ((Build.VERSION.SDK_INT >= 31 ? !last.isMock() : !last.isFromMockProvider())) {
                            // Set before launching, so later results skip posting while the flag
                            // stays true.
                            activity.promptShown = true;
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                    new LocationPoster(activity, last, null));
                            break;
                        }
                    }
                }
                break;
        }
    }
}
