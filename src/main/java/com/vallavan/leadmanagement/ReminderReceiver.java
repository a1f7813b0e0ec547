package com.vallavan.leadmanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api.ReminderManager;

/**
 * A reminder's alarm: shows its notification, then arms the reminders for their next day.
 */
public final class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String kind = action == null ? "" : action.substring(action.lastIndexOf('.') + 1);
        String title = intent.getStringExtra("title");
        String body = intent.getStringExtra("body");
        ReminderManager.notify(context, "reminders", "Reminders", kind.hashCode(), title == null ? "Reminder" : title,
                body == null ? "" : body);
        ReminderManager.rescheduleReminders(context);
    }
}
