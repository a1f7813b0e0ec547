/*
 * Re-arms location tracking and reminders when the system reports a boot, an app update or a
 * change in exact-alarm permission, and ignores any other broadcast.
 */
package com.vallavan.leadmanagement;

import app.api.ReminderManager;
import app.api.TrackingAlarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.MapsKt;

public final class BootReceiver extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        String[] actionList = {"android.intent.action.BOOT_COMPLETED", "android.intent.action.MY_PACKAGE_REPLACED", "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED"};
        Set<String> actions = new LinkedHashSet<>(MapsKt.mapCapacity(3));
        for (int i = 0; i < 3; i++) {
            actions.add(actionList[i]);
        }
        // A null action, or any action other than the three listed, fails the set lookup, so
        // nothing is rescheduled.
        if (actions.contains(intent.getAction())) {
            // Re-arm tracking and reminders on these system events.
            TrackingAlarms.refreshTracking(ctx, false);
            ReminderManager.rescheduleReminders(ctx);
        }
    }
}
