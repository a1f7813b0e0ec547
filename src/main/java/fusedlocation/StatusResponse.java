/*
 * A parcelable wrapper around a single Status, written in the safe-parcel field layout.
 */
package fusedlocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import parcel.ParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import support.SupportUtils;

public final class StatusResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StatusResponse> CREATOR = new ParcelCreator(25);
    public final Status status;

    public StatusResponse(Status status) {
        this.status = status;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The status is written as field 1 between beginHeader and finishHeader; finishHeader
        // needs the start position returned here to close the header.
        int start = SupportUtils.beginHeader(parcel, 20293);
        SupportUtils.writeParcelable(parcel, 1, this.status, i);
        SupportUtils.finishHeader(parcel, start);
    }
}
