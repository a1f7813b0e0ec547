/*
 * Checks how MainActivity reacts to location fixes fed straight into its locationCallback, after
 * Device.bootSignedIn has signed in the default test user and allowed location. Profile texts are
 * read once the first refresh ends. A fix inside the office radius enables both check buttons, and
 * each kind of rejected fix keeps them off with its own status title.
 */
package com.vallavan.leadmanagement

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun boot() {
        Device.bootSignedIn()
    }

    @After
    fun stop() = Device.stop()

    @Test
    fun aFixInsideTheOfficeEnablesTheCheckButtons() {
        val activity = Device.openMain()
        val b = activity.binding
        assertEquals("E001", b.userCode.text.toString())
        assertEquals("Asha Rahman · Field officer", b.userInfo.text.toString())
        assertEquals("09:00 AM – 05:00 PM", b.shiftHours.text.toString())
        assertEquals("Office hours", b.hoursLabel.text.toString())
        assertEquals("Office: Head office — 12 Road, Dhaka", b.officeLine.text.toString())
        assertEquals("Finding your location…", b.statusTitle.text.toString())
        // Device.fix defaults sit inside the office's 100 m radius, with 10 m accuracy and no age.
        activity.locationCallback.onLocationResult(Device.fix())
        assertEquals("You are at the office", b.statusTitle.text.toString())
        assertTrue(b.checkInButton.isEnabled && b.checkOutButton.isEnabled)
        // The first good fix after a resume is posted once.
        activity.locationCallback.onLocationResult(Device.fix())
        Device.waitFor("the posted location") { Device.server.locations().size == 1 }
        // The sleep gives a second post time to arrive before the count is checked again.
        Thread.sleep(200)
        Device.waitFor("no second post") { Device.server.locations().size == 1 }
    }

    @Test
    fun fixesThatDoNotCountKeepTheButtonsOff() {
        val activity = Device.openMain()
        fun title(fix: com.google.android.gms.location.LocationResult): String {
            activity.locationCallback.onLocationResult(fix)
            assertFalse(activity.binding.checkInButton.isEnabled)
            return activity.binding.statusTitle.text.toString()
        }
        // 23.79 is 0.0095 degrees of latitude north of the default fix, about 1.06 km, shown
        // rounded as 1.1 km against the 100 m allowed.
        assertEquals("Outside office area", title(Device.fix(lat = 23.79)))
        assertTrue(activity.binding.statusDetail.text.startsWith("1.1 km from Head office (allowed 100 m)"))
        assertEquals("GPS signal is weak", title(Device.fix(accuracy = 400f)))
        assertEquals("Fake location detected", title(Device.fix(mock = true)))
        // A fix two minutes old leaves the screen as if no fix had come.
        assertEquals("Finding your location…", title(Device.fix(ageMs = 120_000)))
        // A check-in tapped outside says why, instead of punching.
        title(Device.fix(lat = 23.79))
        activity.punch("in")
        assertEquals("Outside office area", Device.snackbar(activity))
    }
}
