package app.api;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.vallavan.leadmanagement.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * MainActivity's actions by kind: 0 asks for location, 1 turns location on, 2 asks for background
 * location, 3 for notifications, 4 for leave to run in the background; 5 to 8 make the storage,
 * the punch database, the settings client and the fused location client.
 */
public final class MainAction implements Function0 {
    public final MainActivity activity;
    public final int kind;

    public MainAction(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                activity.locationPermissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                return Unit.INSTANCE;
            case 1:
                // The settings client offers to turn location on; where it cannot, the system page opens.
                LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                        .addLocationRequest(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 4000L).build()).build();
                ((SettingsClient) activity.lazySettingsClient.getValue()).checkLocationSettings(request).addOnFailureListener(activity,
                        e -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                return Unit.INSTANCE;
            case 2:
                activity.permissionLauncher.launch("android.permission.ACCESS_BACKGROUND_LOCATION");
                return Unit.INSTANCE;
            case 3:
                activity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                return Unit.INSTANCE;
            case 4:
                activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + activity.getPackageName())));
                return Unit.INSTANCE;
            case 5:
                return new AppStorage(activity);
            case 6:
                return new PunchDatabase(activity);
            case 7:
                return LocationServices.getSettingsClient(activity);
            default:
                return LocationServices.getFusedLocationProviderClient(activity);
        }
    }
}
