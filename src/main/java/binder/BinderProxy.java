package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import fusedlocation.StatusResponse;

/**
 * Calling side of a binder interface over remote. Each call is one-way: code 1 carries a
 * StatusResponse, code 2 nothing.
 */
public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor, int i) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void onStatusResult(StatusResponse response) {
        transact(1, response);
    }

    public void onComplete() {
        transact(2, null);
    }

    private void transact(int code, StatusResponse response) {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            if (code == 1) {
                data.writeTypedObject(response, 0);
            }
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            data.recycle();
        }
    }
}
