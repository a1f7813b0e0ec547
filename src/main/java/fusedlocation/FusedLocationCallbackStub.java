/*
 * The receiving side of the callback, which turns incoming binder transactions into interface
 * calls.
 */
package fusedlocation;

import android.os.Parcel;

import binder.BinderStub;

public abstract class FusedLocationCallbackStub extends BinderStub implements FusedLocationCallback {
    public FusedLocationCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback", 2);
    }

    @Override
    public final boolean onTransact(Parcel parcel, int i) {
        // Code 1 carries a StatusResponse and must have no trailing data; code 2 signals
        // completion; any other code returns false as unhandled.
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            onComplete();
            return true;
        }
        StatusResponse statusResponse = (StatusResponse) ParcelReader.createParcelable(parcel, StatusResponse.CREATOR);
        ParcelReader.enforceNoDataAvail(parcel);
        onStatusResult(statusResponse);
        return true;
    }
}
