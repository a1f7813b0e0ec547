package app.api;

import android.content.ContextWrapper;

import com.vallavan.leadmanagement.LocationService;
import com.vallavan.leadmanagement.LoginActivity;

/**
 * Builds a new object on every call. Kinds 0 to 2 require owner to be a LocationService, and any
 * other kind requires a LoginActivity. A mismatch throws ClassCastException.
 */
public final class ServiceFactory implements b2.a_2 {

    public final int kind;
    public final ContextWrapper owner;

    public ServiceFactory(ContextWrapper wrapper, int i) {
        this.kind = i;
        this.owner = wrapper;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                return new c1.b_2((LocationService) this.owner, null, c1.b_2.i, Q0.b_2.a, Q0.e.b);
            case 1:
                return new AppStorage((LocationService) this.owner);
            case 2:
                return new LocationWorker((LocationService) this.owner);
            default:
                return new AppStorage((LoginActivity) this.owner);
        }
    }
}
