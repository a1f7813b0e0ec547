/*
 * Tests location sharing in the background. A TRACK_START broadcast to TrackReceiver starts
 * LocationService, whose fixes are stored as pings and sent to the stub server.
 * TrackingAlarms.isTrackingActive decides by the office's time window and off days. The main
 * screen's tracking card is read before and after the permissions and battery exemption it asks
 * for.
 */
package com.vallavan.leadmanagement

import android.content.Intent
import android.os.PowerManager
import app.api.TrackingAlarms
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    @Before
    fun boot() {
        Device.boot()
        Device.allowLocation()
    }

    @After
    fun stop() = Device.stop()

    @Test
    fun insideTheWindowTheServiceSendsEachFixAsAPing() {
        // Rafi's depot shares the location all day, every day, every 5 minutes.
        Device.signIn("rafi", "rafi123")
        // Under Robolectric the receiver's service start is only recorded; buildService then
        // creates the service from that intent and runs its start command.
        TrackReceiver().onReceive(Device.app, Intent("com.vallavan.leadmanagement.TRACK_START"))
        val started = shadowOf(Device.app).nextStartedService
        assertEquals(LocationService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1).get()
        assertTrue(LocationService.running)
        service.locationCallback.onLocationResult(Device.fix(lat = 23.76, lng = 90.39))
        // Waiting for syncing to end as well means the pending count below is read after the send
        // has finished.
        Device.waitFor("the ping on the server") { Device.server.pings().size == 1 && !service.syncing }
        assertEquals(0, service.pingDatabase().pendingCount())
        val ping = Device.server.pings().single()
        assertEquals(23.76, ping.getDouble("lat"), 1e-9)
        // The main screen's card says that sharing runs once nothing it needs is missing.
        val card = Device.openMain().binding
        // Background location is not yet granted, so the card names that missing step instead of
        // the sharing state.
        assertEquals("Set location to “Allow all the time”", card.trackingTitle.text.toString())
        shadowOf(Device.app).grantPermissions("android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.POST_NOTIFICATIONS")
        shadowOf(Device.app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(Device.app.packageName, true)
        val sharing = Device.openMain().binding
        assertEquals("Sharing your location with the office", sharing.trackingTitle.text.toString())
        assertEquals("Sent every 5 min, 12:00 AM – 11:59 PM on working days.", sharing.trackingDetail.text.toString())
        service.onDestroy()
    }

    @Test
    fun theWindowAndOffDaysDecide() {
        // Asha's office shares 09:00 to 18:00 (Dhaka), with Friday and Saturday off.
        Device.signIn()
        // Sets weekday, hour and minute within the current week in the Dhaka zone, keeping the
        // current seconds and milliseconds; at(SUNDAY, 9) is this week's Sunday 09:00.
        fun at(day: Int, hour: Int, minute: Int = 0): Long {
            val calendar = Calendar.getInstance(TrackingAlarms.DHAKA_ZONE)
            calendar.set(Calendar.DAY_OF_WEEK, day)
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            return calendar.timeInMillis
        }
        // 09:00 and 17:59 fall inside while 08:59 and 18:00 fall outside, so the start is
        // inclusive and the end exclusive; Friday at 10:00 is an off day.
        assertTrue(TrackingAlarms.isTrackingActive(Device.app, at(Calendar.SUNDAY, 9)))
        assertTrue(TrackingAlarms.isTrackingActive(Device.app, at(Calendar.THURSDAY, 17, 59)))
        assertFalse(TrackingAlarms.isTrackingActive(Device.app, at(Calendar.SUNDAY, 8, 59)))
        assertFalse(TrackingAlarms.isTrackingActive(Device.app, at(Calendar.SUNDAY, 18)))
        assertFalse(TrackingAlarms.isTrackingActive(Device.app, at(Calendar.FRIDAY, 10)))
        // Signing in as another company's user replaces the stored profile, and that company's
        // settings give no sharing at noon on Sunday.
        Device.signIn("nila", "nila123", "GREEN")
        assertFalse(TrackingAlarms.isTrackingActive(Device.app, at(Calendar.SUNDAY, 12)))
    }
}
