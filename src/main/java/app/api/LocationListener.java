package app.api;

import android.location.Location;

import com.vallavan.leadmanagement.LocationService;

/**
 * Forwards each non-null location to the service and ignores nulls.
 */
public final class LocationListener implements b2.l_2 {

    public final LocationService service;

    public LocationListener(LocationService svc) {
        this.service = svc;
    }

    @Override
    public final Object f(Object obj) {
        Location location = (Location) obj;
        if (location != null) {
            this.service.handleLocation(location);
        }
        // Always returns P1.i_2.a.
        return P1.i_2.a;
    }
}
