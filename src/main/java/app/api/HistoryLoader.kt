/*
 * Fetches 30 days of history with a new ApiService and passes it to
 * HistoryActivity.populateAttendance. A ServerException is shown as a long toast.
 */
package app.api

import android.widget.Toast
import com.vallavan.leadmanagement.HistoryActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads the past 30 days for HistoryActivity, or shows why it could not. */
class HistoryLoader(private val activity: HistoryActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            HistoryActivity.populateAttendance(activity, ApiService(AppStorage(activity)).getHistory(30))
        } catch (e: ServerException) {
            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
        } finally {
            // Runs on success, on error and on cancellation, so the refresh spinner is stopped in
            // each case.
            activity.b.refreshLayout.isRefreshing = false
        }
    }
}
