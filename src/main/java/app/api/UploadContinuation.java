package app.api;

import android.content.Context;

import org.json.JSONException;

/**
 * Holds the suspension state of LocationRepository.sync. label carries the resume flag set in k.
 */
public final class UploadContinuation extends V1.c_2 {
    public final LocationRepository uploader;
    public int label;
    public Object result;
    public LocationRepository tracker;
    public Context ctx;

    public UploadContinuation(LocationRepository locationRepository, V1.c_2 completion) {
        super(completion);
        this.uploader = locationRepository;
    }

    @Override
    public final Object k(Object obj) throws JSONException {
        // Store the result, flag the resumption and re-enter the suspend function.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.uploader.sync(null, false, this);
    }
}
