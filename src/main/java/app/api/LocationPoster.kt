/*
 * Sends the device's latitude, longitude and accuracy as a JSON POST to the location endpoint, and
 * can be launched directly as a coroutine body because it implements the suspend function type.
 */
package app.api

import android.location.Location
import com.vallavan.leadmanagement.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class LocationPoster(private val activity: MainActivity, private val location: Location, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = post()

        suspend fun post() {
            // Any exception from building or sending the request is caught and dropped, so the
            // caller is never told about a failure.
            runCatching {
                ApiService(activity.storage()).request(
                    "POST", "/api/app/location", JSONObject()
                        .put("latitude", location.latitude)
                        .put("longitude", location.longitude)
                        .put("accuracy", location.accuracy.toDouble())
                )
            }
        }
    }
