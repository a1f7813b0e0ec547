package com.vallavan.leadmanagement

import android.app.Activity
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import app.api.ApiService
import app.api.AppStorage
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import stubserver.StubServer

/** Plays the device's part in tests: the server replacement, WorkManager's start, network, location. */
object Device {
    lateinit var server: StubServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun boot(): StubServer {
        server = StubServer.start(0)
        // A device creates the manifest's providers, WorkManager's among them; Robolectric does not.
        // Each test is a fresh process: WorkManager's singletons go with the last one.
        WorkManagerImpl.setDelegate(null)
        Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.vallavan.leadmanagement.androidx-startup")
        online(true)
        return server
    }

    /** Asha, signed in, with location allowed and on. */
    fun bootSignedIn() {
        boot()
        signIn()
        allowLocation()
    }

    /** The end of a test's process: its background work and the server go. */
    fun stop() {
        WorkManager.getInstance(app).cancelAllWork().result.get()
        server.stop()
    }

    /** Turns the network on or off and tells the registered callbacks, as the system does. */
    fun online(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) {
            shadowOf(caps).addCapability(12)
            shadowOf(caps).addCapability(16)
        }
        val state = if (on) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, on))
        val network = cm.activeNetwork
        shadowOf(cm).setNetworkCapabilities(network, caps)
        for (callback in shadowOf(cm).networkCallbacks) {
            if (on) callback.onCapabilitiesChanged(network!!, caps) else callback.onLost(network!!)
        }
    }

    fun openMain(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the first refresh") { !activity.busy }
        return activity
    }

    /** The latest dialog's title and message. */
    fun dialog(): kotlin.Pair<String, String> {
        val dialog = ShadowDialog.getLatestDialog()
        return dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString() to
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    fun snackbar(activity: Activity): String {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString()
    }

    fun signIn(user: String = "asha", password: String = "asha123", company: String = "ACME") = runBlocking {
        app.getSharedPreferences("lm", 0).edit().remove("token").commit()
        ApiService(AppStorage(app)).login(server.url(), user, password, company, "test")
    }

    fun allowLocation() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    }

    /** A fix as the fused provider delivers it; Head office is at 23.78, 90.40 with radius 100 m. */
    fun fix(lat: Double = 23.7805, lng: Double = 90.4003, accuracy: Float = 10f, ageMs: Long = 0, mock: Boolean = false): LocationResult {
        val location = Location("fused")
        location.latitude = lat
        location.longitude = lng
        location.accuracy = accuracy
        location.time = System.currentTimeMillis()
        location.elapsedRealtimeNanos = (SystemClock.elapsedRealtime() - ageMs) * 1_000_000
        location.isMock = mock
        return LocationResult.create(listOf(location))
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** The texts a person sees on the screen, one a line (an empty field shows its hint). */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is EditText && view.text.isEmpty() -> listOfNotNull(view.hint?.toString())
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
