/*
 * Syncs punches and reports the outcome in snackbars; quiet mode shows only rejections and
 * suppresses error messages except sign-out on 401. Afterwards it always clears busy, stops the
 * refresh spinner and refreshes location state and UI.
 */
package app.api

import com.vallavan.leadmanagement.MainActivity

internal class SyncResultReporter(private val activity: MainActivity, private val quiet: Boolean) {
        suspend fun report() {
            try {
                val results = PunchSyncer.syncPunches(activity)
                val rejected = results.count { it.result != "accepted" }
                // For example, 3 results with 1 not accepted gives "Synced 3 punch(es), 1
                // rejected", and no results gives "Up to date".
                if (!quiet) activity.showSnackbar(
                    if (results.isEmpty()) "Up to date"
                    else "Synced ${results.size} punch(es)${if (rejected > 0) ", $rejected rejected" else ""}"
                )
                else if (rejected > 0) {
                    activity.showSnackbar("$rejected offline punch(es) were rejected — see the list below")
                }
            } catch (e: ServerException) {
                if (e.statusCode == 401) MainActivity.signOut(activity, e.message)
                else if (!quiet) activity.showSnackbar(
                    if (e.statusCode == -1) "Offline — punches stay on the phone until you are online"
                    else e.message ?: "Sync failed"
                )
            } finally {
                activity.busy = false
                activity.binding.swipeRefresh.isRefreshing = false
                activity.updateLocationState()
                activity.updateUi()
            }
        }
    }
