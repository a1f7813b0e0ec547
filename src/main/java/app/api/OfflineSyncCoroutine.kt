package app.api

import com.vallavan.leadmanagement.MainActivity

// Runs both syncs; both are best-effort and a failure in either is ignored.
    internal class OfflineSyncCoroutine(private val activity: MainActivity, private val force: Boolean) {
        suspend fun run() {
            runCatching { RecordSync.REMINDERS.sync(activity, force) }
            // Inbox sync is never forced and still runs when the reminder sync fails.
            runCatching { RecordSync.INBOX.sync(activity, false) }
        }
    }
