/*
 * Covers background syncing and sign-out cleanup. runQueuedSync plays the job scheduler: it looks
 * up the sync-now unique work, builds WorkerParameters by hand from WorkManagerImpl's
 * configuration and calls SyncWorker.doWork directly, so the worker's Result can be checked. The
 * sign-out test first fills every store a session uses. It then checks that each store is empty,
 * the work is cancelled and the activity's listeners are gone after pause.
 */
package com.vallavan.leadmanagement

import android.app.AlarmManager
import android.net.ConnectivityManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import app.api.PingDatabase
import app.api.PingRecord
import app.api.RecordSync
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @Before
    fun boot() {
        Device.bootSignedIn()
    }

    @After
    fun stop() = Device.stop()

    /** The device's job scheduler runs the queued sync once the network is back. */
    private fun runQueuedSync(): ListenableWorker.Result {
        // first() throws when no sync-now work was enqueued, so the test fails if a punch did not
        // queue a sync.
        val info = WorkManager.getInstance(Device.app).getWorkInfosForUniqueWork("sync-now").get().first()
        val manager = WorkManagerImpl.getInstance(Device.app)
        val params = WorkerParameters(info.id, Data.EMPTY, info.tags, WorkerParameters.RuntimeExtras(), 0,
            manager.configuration.executor, manager.workTaskExecutor, manager.configuration.workerFactory,
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
        return runBlocking { SyncWorker(Device.app, params).doWork() }
    }

    @Test
    fun aQueuedPunchReachesTheServerThroughSyncWorker() {
        val activity = Device.openMain()
        Device.online(false)
        activity.locationCallback.onLocationResult(Device.fix())
        // With the network off, the check-in is kept on the phone and queued as sync-now work
        // instead of being sent.
        activity.binding.checkInButton.performClick()
        Device.online(true)
        assertEquals(ListenableWorker.Result.success(), runQueuedSync())
        assertEquals(1, Device.server.punches().size)
        // With the server out of reach the work asks to be retried.
        Device.online(false)
        // The check-out is taken offline and the server is then stopped, so the worker's send
        // fails and it returns retry rather than failure.
        activity.binding.checkOutButton.performClick()
        Device.server.stop()
        assertEquals(ListenableWorker.Result.retry(), runQueuedSync())
    }

    @Test
    fun signOutLeavesNothingOfTheSessionBehind() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        Device.waitFor("the first refresh") { !activity.busy }
        // Reminders, inbox state, a pending ping and periodic sync are all created first, so each
        // later assertion checks something that really existed.
        runBlocking {
            RecordSync.REMINDERS.sync(activity, true)
            RecordSync.INBOX.sync(activity, false)
        }
        PingDatabase(activity).insert(PingRecord("p1", 1L, 23.78, 90.4, 5f, false, 80))
        app.api.SyncScheduler.schedulePeriodic(activity)
        activity.binding.toolbar.menu.performIdentifierAction(R.id.menuSignOut, 0)
        val prefs = Device.app.getSharedPreferences("lm", 0)
        // Sign-out removes the token and profile from lm, and empties the inbox and reminder
        // preference files completely.
        assertTrue(!prefs.contains("token") && !prefs.contains("profile"))
        assertTrue(Device.app.getSharedPreferences("lm_inbox", 0).all.isEmpty())
        assertTrue(Device.app.getSharedPreferences("lm_reminders", 0).all.isEmpty())
        assertEquals(0, PingDatabase(activity).pendingCount())
        val alarms = shadowOf(Device.app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertTrue(alarms.none { shadowOf(it.operation).savedIntent.action!!.contains("REMINDER") })
        for (name in listOf("sync-now", "sync-periodic")) {
            assertTrue(WorkManager.getInstance(activity).getWorkInfosForUniqueWork(name).get().all { it.state == WorkInfo.State.CANCELLED })
        }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The finishing screen pauses after the token is gone and still lets go of its listeners.
        screen.pause()
        assertTrue(shadowOf(Device.app).registeredReceivers.none { it.broadcastReceiver is callbacks.ProviderChangedReceiver })
        assertTrue(shadowOf(Device.app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.none { it is callbacks.NetworkChangeCallback })
    }
}
