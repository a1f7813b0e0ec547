package app.api

import com.vallavan.leadmanagement.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * MainActivity.refreshProfile: fetches the profile again, then syncs and reports pending punches
 * (which clears busy and the spinner), then refreshes reminders and the inbox.
 */
class RefreshTask(private val activity: MainActivity, private val silent: Boolean, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            ApiService(activity.storage()).getProfile()
            TrackingAlarms.refreshTracking(activity, false)
        } catch (e: ServerException) {
            // Offline or a failing server keeps the stored profile; the report below says so.
            if (e.statusCode == 401) {
                MainActivity.signOut(activity, e.message)
                return
            }
        }
        SyncResultReporter(activity, silent).report()
        OfflineSyncCoroutine(activity, !silent).run()
    }
}
