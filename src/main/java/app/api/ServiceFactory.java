/*
 * No-argument factory whose invoke builds one object chosen by kind. Kind 0 gives a fused location
 * provider client, 1 an AppStorage and 2 a LocationWorker, all for a LocationService owner. Any
 * other value gives an AppStorage for a LoginActivity owner.
 */
package app.api;

import android.content.ContextWrapper;

import com.vallavan.leadmanagement.LocationService;
import com.vallavan.leadmanagement.LoginActivity;

import com.google.android.gms.location.LocationServices;

import kotlin.jvm.functions.Function0;

public final class ServiceFactory implements Function0 {

    /**
     * Must agree with owner's type, since invoke casts owner accordingly and throws
     * ClassCastException otherwise.
     */
    public final int kind;
    public final ContextWrapper owner;

    public ServiceFactory(ContextWrapper wrapper, int i) {
        this.kind = i;
        this.owner = wrapper;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LocationServices.getFusedLocationProviderClient((LocationService) this.owner);
            case 1:
                return new AppStorage((LocationService) this.owner);
            case 2:
                return new LocationWorker((LocationService) this.owner);
            default:
                return new AppStorage((LoginActivity) this.owner);
        }
    }
}
