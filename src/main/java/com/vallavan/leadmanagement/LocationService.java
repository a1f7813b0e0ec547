package com.vallavan.leadmanagement;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import app.api.AppStorage;
import app.api.LocationListener;
import app.api.LocationResultCallback;
import app.api.LocationWorker;
import app.api.PingDatabase;
import app.api.PingRecord;
import app.api.ServiceFactory;
import app.api.TrackingAlarms;
import app.api.TrackingConfig;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shares the user's location during the office's tracking window: a foreground service that keeps
 * each fix as a ping and sends the pings to the server.
 */
public final class LocationService extends Service {
    public static boolean running;
    public final Lazy lazyLocationClient = LazyKt.lazy(new ServiceFactory(this, 0));
    public final Lazy lazyStorage = LazyKt.lazy(new ServiceFactory(this, 1));
    public final Lazy lazyWorker = LazyKt.lazy(new ServiceFactory(this, 2));
    public final LocationResultCallback locationCallback = new LocationResultCallback(this, 0);
    public boolean syncing;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, notification("Sharing your location with your office"));
        running = true;
        TrackingConfig config = TrackingAlarms.loadTrackingConfig(this);
        if (config == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        FusedLocationProviderClient client = (FusedLocationProviderClient) lazyLocationClient.getValue();
        client.removeLocationUpdates(locationCallback);
        long interval = config.intervalMinutes * 60000L;
        client.requestLocationUpdates(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval).build(), locationCallback, Looper.getMainLooper());
        // The last known fix is kept at once, so the window starts with a ping.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(new LocationListener(this)::invoke);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        ((FusedLocationProviderClient) lazyLocationClient.getValue()).removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    public final AppStorage getStorage() {
        return (AppStorage) lazyStorage.getValue();
    }

    public final PingDatabase pingDatabase() {
        return new PingDatabase(this);
    }

    /** Keeps the fix as a ping, with the battery level, then sends what is waiting. */
    public final void handleLocation(Location location) {
        int level = getSystemService(BatteryManager.class).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        boolean mock = Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
        pingDatabase().insert(new PingRecord(UUID.randomUUID().toString(), System.currentTimeMillis(), location.getLatitude(),
                location.getLongitude(), location.getAccuracy(), mock, level >= 0 ? level : null));
        if (!syncing) {
            syncing = true;
            ((LocationWorker) lazyWorker.getValue()).syncNow();
        }
    }

    public final void onSyncFinished(boolean synced) {
        syncing = false;
        int waiting = pingDatabase().pendingCount();
        getSystemService(NotificationManager.class).notify(1, notification(synced && waiting == 0
                ? "Sharing your location with your office" : waiting + " location(s) waiting to send"));
    }

    private Notification notification(String text) {
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("tracking", "Location sharing", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, "tracking").setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("Pipa").setContentText(text).setOngoing(true).build();
    }
}
