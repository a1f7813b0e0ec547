/*
 * Builds the JSON body for each endpoint, sends it through request and turns the JSON reply into
 * the app's records. login and getProfile both pass the returned profile through saveProfile.
 * saveProfile writes the profile into AppStorage's preferences together with a clock anchor.
 * getTerms, sendPunches, sendPings, getHistory, getInbox and getReminders store nothing. The
 * companion holds one OkHttp client with 15-second connect and 30-second read timeouts, and the
 * JSON media type.
 */
package app.api

import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.UserProfileParser
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The company server's calls, each one request through ApiRequest on the IO dispatcher.
 * Every failure comes out as ServerException.
 */
class ApiService(@JvmField val prefs: AppStorage) {

    /**
     * Defaults to the stored server address and an empty company. login passes the address just
     * typed, because the address is stored only after that call succeeds.
     */
    suspend fun request(
        method: String, path: String, body: JSONObject? = null,
        serverUrl: String = prefs.baseUrl(), company: String = "",
    ): String = withContext(Dispatchers.IO) {
        // The result is cast to String, so every caller gets the raw reply text and parses it with
        // JSONObject itself.
        ApiRequest(serverUrl, path, this@ApiService, company, method, body, null).invokeSuspend(Unit) as String
    }

    /** Signs in and stores the server address, company, token, wording and profile. */
    suspend fun login(serverUrl: String, username: String, password: String, companyCode: String, device: String) {
        // Example: " abc// " becomes "abc".
        val server = serverAddress(serverUrl)
        val body = JSONObject().put("username", username).put("password", password).put("device", device)
        val json = JSONObject(request("POST", "/api/app/login", body, server, companyCode))
        // getString throws on a missing token before apply runs, so then no field is written. A
        // missing "terms" is stored as an empty string, which AppStorage.terms turns into a
        // default Terms.
        prefs.prefs.edit().putString("server", server).putString("company", companyCode)
            .putString("terms", json.optJSONObject("terms")?.toString() ?: "")
            .putString("token", json.getString("token")).apply()
        saveProfile(json.getJSONObject("profile"))
    }

    /** The wording of the company with this code, or of the stored company when the code is empty. */
    suspend fun getTerms(code: String, company: String): Terms {
        // Example: code "" with stored company "C1" sends the request for "C1"; code "C2" sends it
        // for "C2".
        val json = JSONObject(request("GET", "/api/app/terms", company = code.ifEmpty { company }))
        return UserProfileParser.termsFromJson(json)
    }

    /**
     * Uses the stored server and an empty company, and refreshes the stored profile and clock
     * anchor as login does.
     */
    suspend fun getProfile(): UserProfile = saveProfile(JSONObject(request("GET", "/api/app/profile")))

    // The server's time anchors the app's clock, so punches and the clock do not follow the phone's.
    private fun saveProfile(json: JSONObject): UserProfile {
        // The profile is parsed before anything is written, so a reply that fails to parse leaves
        // the stored profile unchanged.
        val profile = UserProfileParser.fromJson(json)
        // anchorTime is the reply's server_time, which is 0 when absent, the same value
        // AppStorage.anchorTime uses for "unknown". It is paired with elapsedRealtime taken now,
        // which keeps counting when the phone's wall clock is changed.
        prefs.prefs.edit().putString("profile", json.toString()).putString("code", profile.code)
            .putLong("anchorTime", json.optLong("server_time"))
            .putLong("anchorElapsed", SystemClock.elapsedRealtime()).apply()
        return profile
    }

    suspend fun sendPunches(punches: List<PunchRecord>): List<UploadResult> {
        val items = JSONArray()
        for (p in punches) items.put(
            JSONObject().put("client_id", p.clientId).put("type", p.type).put("time_utc", p.timeUtcMs)
                .put("lat", p.lat).put("lng", p.lng).put("accuracy", p.accuracy.toDouble()).put("mock", p.mock)
                .put("offline", p.offline).put("distance", p.distance)
        )
        val results = JSONObject(request("POST", "/api/app/punches", JSONObject().put("punches", items)))
            .getJSONArray("results")
        // The results are matched to rows by client_id, not by their position (see PunchSyncer).
        return (0 until results.length()).map {
            val r = results.getJSONObject(it)
            // isNull is true for a missing key as well as for a JSON null, so both give a null
            // reason. A missing distance gives NaN from optDouble.
            UploadResult(r.getString("client_id"), r.getString("result"), if (r.isNull("reason")) null else r.getString("reason"), r.optDouble("distance"))
        }
    }

    suspend fun sendPings(pings: List<PingRecord>): Int {
        val items = JSONArray()
        // A ping without battery sends JSON null, so the "battery" key is still present in the
        // body.
        for (p in pings) items.put(
            JSONObject().put("client_id", p.clientId).put("time_utc", p.timeUtcMs).put("lat", p.lat).put("lng", p.lng)
                .put("accuracy", p.accuracy.toDouble()).put("mock", p.mock).put("battery", p.battery ?: JSONObject.NULL)
        )
        // Returns the server's "stored" count, or 0 when it is absent. PingDatabase.syncPings does
        // not read it.
        return JSONObject(request("POST", "/api/app/pings", JSONObject().put("pings", items))).optInt("stored")
    }

    suspend fun getHistory(days: Int): List<HistoryDay> {
        // Example: getHistory(30) requests "/api/app/history?days=30".
        val list = JSONObject(request("GET", "/api/app/history?days=$days")).getJSONArray("days")
        return (0 until list.length()).map {
            val d = list.getJSONObject(it)
            // worked is null when the key is missing or null. late_minutes defaults to 0 and
            // early_leave to false.
            HistoryDay(
                d.getString("date"), d.getString("status"), d.getString("first_in"), d.getString("last_out"),
                if (d.isNull("worked")) null else d.getString("worked"), d.optInt("late_minutes"), d.optBoolean("early_leave")
            )
        }
    }

    suspend fun getInbox(): JSONArray = JSONObject(request("GET", "/api/app/inbox")).getJSONArray("messages")

    suspend fun getReminders(): JSONArray = JSONObject(request("GET", "/api/app/reminders")).getJSONArray("reminders")

    companion object {
        /** The typed server address without surrounding spaces or trailing slashes. */
        @JvmStatic
        fun serverAddress(typed: String): String = typed.trim().trimEnd('/')

        @JvmField
        val jsonMediaType: MediaType? = "application/json".toMediaTypeOrNull()

        @JvmField
        val httpConfig: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    }
}
