package app.api

import com.vallavan.leadmanagement.LocationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs LocationService's ping syncs on the main thread's coroutine scope. */
class LocationWorker(private val service: LocationService) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun syncNow() {
        scope.launch { LocationSyncCoroutine(service)() }
    }
}
