/*
 * Reads the pending punch rows oldest first and decrypts their coordinates. It uploads them in a
 * single ApiService.sendPunches call. Each returned result, reason and distance is then written
 * onto the row with the same client_id.
 */
package app.api

import android.content.ContentValues
import android.content.Context

/** Sends the punches still pending on the phone and stores the server's verdict on each row. */
object PunchSyncer {
    suspend fun syncPunches(context: Context): List<UploadResult> {
        val db = PunchDatabase(context)
        val pending = ArrayList<PunchRecord>()
        db.readableDatabase.rawQuery(
            "SELECT client_id, type, time_utc, loc, accuracy, mock, offline, distance FROM punch WHERE state = 'pending' ORDER BY time_utc",
            null
        ).use { c ->
            while (c.moveToNext()) {
                val (lat, lng) = LocationRepository.decrypt(c.getString(3)).split(",").map { it.toDouble() }
                pending.add(
                    PunchRecord(
                        c.getString(0), c.getString(1), c.getLong(2), lat, lng, c.getFloat(4),
                        c.getInt(5) == 1, c.getInt(6) == 1, "pending", null, c.getDouble(7)
                    )
                )
            }
        }
        // Returns an empty list without a request when nothing is pending.
        if (pending.isEmpty()) return emptyList()
        val results = ApiService(AppStorage(context)).sendPunches(pending)
        for (r in results) {
            val values = ContentValues()
            // state takes the server's result string. A row whose result is anything but "pending"
            // is no longer selected by the query above.
            values.put("state", r.result)
            values.put("reason", r.reason)
            values.put("distance", r.distance)
            db.writableDatabase.update("punch", values, "client_id = ?", arrayOf(r.clientId))
        }
        return results
    }
}
