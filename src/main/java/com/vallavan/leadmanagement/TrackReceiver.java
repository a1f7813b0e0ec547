package com.vallavan.leadmanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api.TrackingAlarms;

/**
 * TRACK_START and TRACK_STOP alarms: starts or stops LocationService for the tracking window and
 * arms the next alarm.
 */
public final class TrackReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TrackingAlarms.refreshTracking(context, false);
    }
}
