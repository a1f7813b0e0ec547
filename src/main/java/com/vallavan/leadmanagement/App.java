/*
 * On process start, reads the "lm" preferences, rewrites a stored legacy server address to the
 * trimmed primary one, and, only when a non-empty token is stored, schedules periodic sync and
 * refreshes tracking alarms.
 */
package com.vallavan.leadmanagement;

import app.api.SyncScheduler;
import app.api.TrackingAlarms;

import android.app.Application;
import android.content.SharedPreferences;

import kotlin.text.StringsKt;

public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("lm", 0);
        String server = prefs.getString("server", "https://primary.example");
        // A null read becomes an empty string, so the comparison below never sees null.
        if (server == null) {
            server = "";
        }
        // normalize old server URL
        if (server.equalsIgnoreCase("https://legacy.example")) {
            prefs.edit().putString("server", StringsKt.trimEnd(StringsKt.trim("https://primary.example").toString(), '/')).apply();
        }
        // Only for an already-logged-in user.
        String existingToken = prefs.getString("token", "");
        if (existingToken == null) {
            existingToken = "";
        }
        if (!existingToken.isEmpty()) {
            SyncScheduler.schedulePeriodic(this);
            TrackingAlarms.refreshTracking(this, false);
        }
    }
}
