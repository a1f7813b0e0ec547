/*
 * One-argument callback that passes a non-null Location to LocationService.handleLocation and does
 * nothing for null.
 */
package app.api;

import android.location.Location;

import com.vallavan.leadmanagement.LocationService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationListener implements Function1 {

    public final LocationService service;

    public LocationListener(LocationService svc) {
        this.service = svc;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a Location fails this cast with ClassCastException.
        Location location = (Location) obj;
        if (location != null) {
            this.service.handleLocation(location);
        }
        // Always returns Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
