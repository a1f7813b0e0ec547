/*
 * Runs the reminder and inbox syncs directly against the stub server for the signed-in default
 * user. Their effects are checked through Robolectric's alarm and notification shadows.
 */
package com.vallavan.leadmanagement

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.Notification
import app.api.RecordSync
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    @Before
    fun boot() {
        Device.boot()
        Device.signIn()
    }

    @After
    fun stop() = Device.stop()

    private fun notifications() = shadowOf(Device.app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aReminderFromTheServerIsArmedAndNotifiesWhenItFires() {
        // The sync arms an alarm for each reminder and records their keys under armed. Sending the
        // check-in alarm's PendingIntent stands in for the alarm firing.
        runBlocking { RecordSync.REMINDERS.sync(Device.app, false) }
        val alarms = shadowOf(Device.app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        val checkIn = alarms.single { shadowOf(it.operation).savedIntent.action == "com.vallavan.leadmanagement.REMINDER.checkin" }
        assertEquals(setOf("checkin", "checkout"), Device.app.getSharedPreferences("lm_reminders", 0).getStringSet("armed", null))
        checkIn.operation!!.send()
        Device.waitFor("the reminder") { notifications().isNotEmpty() }
        assertEquals("Check in", notifications().single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun anInboxMessageIsNotifiedOnce() {
        runBlocking { RecordSync.INBOX.sync(Device.app, false) }
        // Two syncs of the same two messages must leave two notifications, not four, so a message
        // already notified is not posted again.
        runBlocking { RecordSync.INBOX.sync(Device.app, false) }
        assertEquals(setOf("Visit report", "Holiday notice"), notifications().map { it.extras.getString(Notification.EXTRA_TITLE) }.toSet())
        assertEquals(2, notifications().size)
    }
}
