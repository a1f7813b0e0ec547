/*
 * Uploads stored location pings, then refreshes inbox and reminder records on success or schedules
 * a one-off retry on failure, and reports the outcome to the service.
 */
package app.api

import com.vallavan.leadmanagement.LocationService

internal class LocationSyncCoroutine(private val service: LocationService) :
    suspend() -> Unit {
    override suspend fun invoke() {
        // Any exception from reading or uploading pings counts as failure.
        val synced = runCatching {
            service.pingDatabase().syncPings(ApiService(service.storage))
        }.isSuccess
        if (synced) {
            // Failures of these follow-up syncs are ignored.
            runCatching { RecordSync.INBOX.sync(service, force = false) }
            runCatching { RecordSync.REMINDERS.sync(service, force = false) }
        } else {
            // Sync failed: schedule a one-off sync.
            SyncScheduler.scheduleOnce(service)
        }
        service.onSyncFinished(synced)
    }
}
