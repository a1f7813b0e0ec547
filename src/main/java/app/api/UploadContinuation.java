/*
 * Carries the suspended state of LocationRepository.sync; invokeSuspend stores the delivered value
 * in result and calls sync again with null, false and this object.
 */
package app.api;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadContinuation extends ContinuationImpl {
    public final LocationRepository uploader;
    public int label;
    public Object result;
    public LocationRepository tracker;
    public Context ctx;

    public UploadContinuation(LocationRepository locationRepository, ContinuationImpl completion) {
        super(completion);
        this.uploader = locationRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Store the result, flag the resumption and re-enter the suspend function.
        this.result = result;
        // Only the sign bit is set, so the resume point in the low bits survives.
        this.label |= Integer.MIN_VALUE;
        return this.uploader.sync(null, false, this);
    }
}
