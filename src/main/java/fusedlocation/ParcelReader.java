/*
 * Helpers for reading a Parcel: one typed object, and a final check that the reader consumed the
 * whole parcel.
 */
package fusedlocation;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader {
    /**
     * A typed object: null when the leading int is 0.
     */
    public static Object createParcelable(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readTypedObject(creator);
    }

    /**
     * Call this last, after every field has been read; leftover bytes throw, and the message gives
     * their count.
     */
    public static void enforceNoDataAvail(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }
}
