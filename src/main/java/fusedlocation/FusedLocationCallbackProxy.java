/*
 * The client-side binder proxy for the callback; it only passes its constructor arguments on to
 * BinderProxy.
 */
package fusedlocation;

import android.os.IBinder;

import binder.BinderProxy;

public final class FusedLocationCallbackProxy extends BinderProxy implements FusedLocationCallback {
    public FusedLocationCallbackProxy(IBinder iBinder, String descriptor, int i) {
        super(iBinder, descriptor, i);
    }
}
