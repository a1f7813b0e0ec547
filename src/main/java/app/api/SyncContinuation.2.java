package app.api;

import org.json.JSONException;

import android.content.Context;

/**
 * Holds the suspended state of LocationRepository.sync between resumptions.
 */
public final class SyncContinuation extends V1.c_2 {
    public Context context;
    public Object result;
    public final LocationRepository this$0;
    public LocationRepository repo;
    public int label;

    public SyncContinuation(LocationRepository locationRepository, V1.c_2 continuationImpl) {
        super(continuationImpl);
        this.this$0 = locationRepository;
    }

    @Override
    public final Object k(Object obj) throws JSONException {
        this.result = obj;
        // Sets the sign bit to mark a resumption, then re-enters sync with placeholder arguments
        // and this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sync(null, false, this);
    }
}
