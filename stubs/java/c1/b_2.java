// Stands for com.google.android.gms.location.FusedLocationProviderClient
// (d = removeLocationUpdates, e = requestLocationUpdates).
package c1;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public final class b_2 {
    public static final Api i = LocationServices.API;
    private final FusedLocationProviderClient client;

    // api, options and settings are the ones LocationServices uses itself.
    public b_2(Context context, Activity activity, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        client = activity != null ? LocationServices.getFusedLocationProviderClient(activity)
                : LocationServices.getFusedLocationProviderClient(context);
    }

    public void d(LocationCallback callback) {
        client.removeLocationUpdates(callback);
    }

    public void e(LocationRequest request, LocationCallback callback, Looper looper) {
        client.requestLocationUpdates(request, callback, looper);
    }
}
