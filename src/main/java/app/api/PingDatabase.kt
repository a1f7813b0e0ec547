/*
 * SQLite store for pings. insert writes one row with the coordinates joined as "lat,lng" and
 * encrypted by LocationRepository. pendingCount reports how many rows wait. syncPings reads every
 * row back, decrypts it and uploads all of them in a single request.
 */
package app.api

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Location pings kept on the phone until the server has them. Coordinates are stored encrypted. */
class PingDatabase(context: Context) : SQLiteOpenHelper(context.applicationContext, "pings.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE ping (id INTEGER PRIMARY KEY AUTOINCREMENT, client_id TEXT NOT NULL, time_utc INTEGER NOT NULL, " +
                "loc TEXT NOT NULL, accuracy REAL NOT NULL, mock INTEGER NOT NULL, battery INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun insert(ping: PingRecord) {
        val values = ContentValues()
        values.put("client_id", ping.clientId)
        values.put("time_utc", ping.timeUtcMs)
        // Example: lat 23.5 and lng 90.25 become the text "23.5,90.25" before encryption.
        // syncPings splits that text on the comma.
        values.put("loc", LocationRepository.encrypt("${ping.lat},${ping.lng}"))
        values.put("accuracy", ping.accuracy)
        values.put("mock", if (ping.mock) 1 else 0)
        // A null battery is stored as SQL NULL, and syncPings reads it back as null.
        values.put("battery", ping.battery)
        writableDatabase.insert("ping", null, values)
    }

    fun pendingCount(): Int =
        readableDatabase.rawQuery("SELECT COUNT(*) FROM ping", null).use { it.moveToFirst(); it.getInt(0) }

    /** Sends the stored pings, oldest first, and removes the ones the server took. */
    suspend fun syncPings(api: ApiService) {
        val ids = ArrayList<String>()
        val pings = ArrayList<PingRecord>()
        readableDatabase.rawQuery("SELECT id, client_id, time_utc, loc, accuracy, mock, battery FROM ping ORDER BY time_utc", null).use { c ->
            while (c.moveToNext()) {
                val (lat, lng) = LocationRepository.decrypt(c.getString(3)).split(",").map { it.toDouble() }
                ids.add(c.getString(0))
                pings.add(PingRecord(c.getString(1), c.getLong(2), lat, lng, c.getFloat(4), c.getInt(5) == 1, if (c.isNull(6)) null else c.getInt(6)))
            }
        }
        // No request is made when nothing is stored.
        if (pings.isEmpty()) return
        api.sendPings(pings)
        // Rows are deleted only after sendPings returns, so if it throws they stay for the next
        // sync. Deletion uses the ids read above, so pings inserted during the upload are kept.
        for (id in ids) writableDatabase.delete("ping", "id = ?", arrayOf(id))
    }
}
