/*
 * Stores punches in a local SQLite table named punch at schema version 2. latestPunchType and
 * pendingCount run read-only queries over it and close each cursor on both success and failure,
 * while onCreate builds the current schema and onUpgrade carries older rows forward.
 */
package app.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.io.CloseableKt;

public final class PunchDatabase extends SQLiteOpenHelper {
    public PunchDatabase(Context context) {
        super(context.getApplicationContext(), "punches.db", (SQLiteDatabase.CursorFactory) null, 2);
    }

    /**
     * Returns the type of the newest punch at or after startOfDayUtc whose state is not rejected,
     * or null when there is none; the bound goes in as a query argument rather than being spliced
     * into the SQL.
     */
    public final String latestPunchType(long startOfDayUtc) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT type FROM punch WHERE time_utc >= ? AND state != 'rejected' ORDER BY time_utc DESC LIMIT 1", new String[]{String.valueOf(startOfDayUtc)});
        String string;
        try {
            string = cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);
        return string;
    }

    public final int pendingCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM punch WHERE state = 'pending'", (String[]) null);
        int count;
        try {
            // COUNT(*) always yields exactly one row, so this step succeeds and the result is 0
            // when nothing is pending.
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);
        return count;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The table already has the loc column, so a fresh database starts at version 2 and never
        // runs the migration in onUpgrade.
        db.execSQL("CREATE TABLE punch (\n                id INTEGER PRIMARY KEY AUTOINCREMENT, client_id TEXT NOT NULL, type TEXT NOT NULL, time_utc INTEGER NOT NULL,\n                lat REAL NOT NULL, lng REAL NOT NULL, accuracy REAL NOT NULL, mock INTEGER NOT NULL, offline INTEGER NOT NULL,\n                state TEXT NOT NULL, reason TEXT, distance REAL NOT NULL DEFAULT 0, loc TEXT)");
        db.execSQL("CREATE INDEX ix_punch_state ON punch(state)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // SQLiteOpenHelper runs onUpgrade inside a transaction, so an exception thrown here
            // rolls back the column and row changes and leaves the stored version as it was.
            if (oldVersion < 2) {
                // Move plain coordinates into the encrypted loc column and blank the old ones.
                db.execSQL("ALTER TABLE punch ADD COLUMN loc TEXT");
                Cursor cursor = db.rawQuery("SELECT id, lat, lng FROM punch", (String[]) null);
                try {
                    while (cursor.moveToNext()) {
                        ContentValues contentValues = new ContentValues();
                        long id = cursor.getLong(0);
                        contentValues.put("loc", LocationRepository.encrypt(cursor.getDouble(1) + "," + cursor.getDouble(2)));
                        // lat and lng are NOT NULL, so they are zeroed rather than nulled; a row
                        // holding 12.5 and 77.25 gets loc from LocationRepository.encrypt applied
                        // to the text "12.5,77.25", and 0.0 in both columns.
                        contentValues.put("lat", Double.valueOf(0.0d));
                        contentValues.put("lng", Double.valueOf(0.0d));
                        db.update("punch", contentValues, "id = ?", new String[]{String.valueOf(id)});
                    }
                } catch (Throwable e) {
                    CloseableKt.closeFinally(cursor, e);
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
