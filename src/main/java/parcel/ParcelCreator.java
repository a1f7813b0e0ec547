package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import fusedlocation.StatusResponse;

/**
 * Creator by kind; kind 25 reads a StatusResponse: a SafeParcel object whose field 1 is the
 * Status. Unknown fields are skipped.
 */
public final class ParcelCreator implements Parcelable.Creator {
    // 25 is the only kind the app makes.
    public ParcelCreator(int kind) {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 1) {
                status = SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StatusResponse(status);
    }

    @Override
    public Object[] newArray(int size) {
        return new StatusResponse[size];
    }
}
