/*
 * Syncs all queued punches and tells the user how this punch fared, runnable directly as a
 * coroutine body. The result for this punch is found by its client ID. On a 401 the user is signed
 * out. On other server errors a one-time sync is scheduled and the punch is reported as kept on
 * the phone.
 */
package app.api

import com.vallavan.leadmanagement.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import util.formatTime

internal class PunchSubmitter(private val activity: MainActivity, private val punchName: String, private val punch: PunchRecord, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = submit()

        suspend fun submit() {
            try {
                val results = PunchSyncer.syncPunches(activity)
                val result = results.find { it.clientId == punch.clientId }
                // A missing result counts as success, so a punch absent from the server's reply
                // still shows the success message.
                if (result != null && result.result != "accepted") {
                    activity.showMessage("$punchName rejected", result.reason ?: "The server refused this punch.")
                } else {
                    activity.showMessage(
                        "$punchName successful",
                        "Recorded at ${formatTime(punch.timeUtcMs)}."
                    )
                }
            } catch (e: ServerException) {
                if (e.statusCode == 401) MainActivity.signOut(activity, e.message)
                else {
                    SyncScheduler.scheduleOnce(activity)
                    activity.showMessage(
                        "$punchName saved on this phone",
                        "Could not reach the server right now. It will be sent automatically."
                    )
                }
            } finally {
                // Runs on every outcome, so the busy flag is cleared and the UI refreshed even
                // after an error.
                activity.busy = false
                activity.updateUi()
            }
        }
    }
