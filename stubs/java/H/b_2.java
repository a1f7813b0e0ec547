// Stands for androidx.core.location.LocationManagerCompat.isLocationEnabled.
package H;

import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

public final class b_2 {
    public static boolean c(LocationManager m) {
        return LocationManagerCompat.isLocationEnabled(m);
    }
}
