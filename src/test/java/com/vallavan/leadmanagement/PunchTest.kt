/*
 * Follows check-ins from the button to the stub server and the phone's PunchDatabase. checkIn
 * feeds a fix inside the office, taps the button and waits until the activity is no longer busy.
 * Each test then reads the latest dialog, the server's recorded punches and the number of punches
 * still pending on the phone.
 */
package com.vallavan.leadmanagement

import android.content.DialogInterface
import androidx.work.WorkManager
import app.api.PunchDatabase
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PunchTest {
    @Before
    fun boot() {
        Device.bootSignedIn()
    }

    @After
    fun stop() = Device.stop()

    private fun checkIn(activity: MainActivity) {
        activity.locationCallback.onLocationResult(Device.fix())
        activity.binding.checkInButton.performClick()
        Device.waitFor("the punch's answer") { !activity.busy }
    }

    @Test
    fun aCheckInTheServerAcceptsIsRecorded() {
        val activity = Device.openMain()
        checkIn(activity)
        assertEquals("Check in successful", Device.dialog().first)
        assertEquals("in", Device.server.punches().single().getString("type"))
        assertEquals(0, PunchDatabase(activity).pendingCount())
    }

    @Test
    fun aSecondCheckInAsksFirst() {
        val activity = Device.openMain()
        checkIn(activity)
        activity.binding.checkInButton.performClick()
        // The second tap shows a confirmation and sends nothing until its positive button is
        // pressed.
        assertEquals("Check in again?" to "You already did a check in today. Record another one?", Device.dialog())
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Device.waitFor("the second punch") { Device.server.punches().size == 2 }
    }

    @Test
    fun aPunchTheServerRefusesIsShownAsRejected() {
        val activity = Device.openMain()
        // The phone's copy of the office is out of date: the server judges by the real one.
        val prefs = Device.app.getSharedPreferences("lm", 0)
        // Only the phone's saved profile is edited; the stub server keeps its office at 23.78. A
        // fix at 23.80 therefore passes the phone's check and fails the server's.
        val profile = JSONObject(prefs.getString("profile", "")!!)
        profile.getJSONObject("office").put("latitude", 23.80)
        prefs.edit().putString("profile", profile.toString()).apply()
        activity.locationCallback.onLocationResult(Device.fix(lat = 23.80))
        activity.binding.checkInButton.performClick()
        Device.waitFor("the punch's answer") { !activity.busy }
        // 0.02 degrees of latitude, at about 111 km a degree, gives the 2224 m in the server's
        // message. A refused punch is not left pending.
        assertEquals("Check in rejected" to "Outside the office area (2224 m away)", Device.dialog())
        assertEquals(0, PunchDatabase(activity).pendingCount())
    }

    @Test
    fun offlinePunchesStayOnThePhoneUntilARefreshSendsThem() {
        val activity = Device.openMain()
        Device.online(false)
        checkIn(activity)
        assertEquals("Check in saved on this phone", Device.dialog().first)
        assertEquals("1 punch(es) waiting to sync — will send when you are online", activity.binding.pendingText.text.toString())
        // The refresh sends it, not the queued background sync.
        WorkManager.getInstance(activity).cancelUniqueWork("sync-now").result.get()
        Device.online(true)
        activity.refreshProfile(false)
        Device.waitFor("the refresh") { !activity.busy }
        assertEquals("Synced 1 punch(es)", Device.snackbar(activity))
        assertEquals(1, Device.server.punches().size)
    }
}
