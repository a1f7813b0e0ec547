package app.api;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the suspended state of LocationRepository.sync between resumptions.
 * Holds the suspension state of PunchSyncer.syncPunches. Its fields carry values across
 * suspensions, and label carries the resume flag set in k.
 */
public final class SyncContinuation extends ContinuationImpl {
    public final PunchSyncer syncTask;
    public PunchDatabase db;
    public Object result;
    public Object stepResult;
    public Object stepData;
    public Object stepItem;
    public int label;
    public ApiService api;
    public Context context;
    public final LocationRepository repository;
    public LocationRepository repo;

    public SyncContinuation(PunchSyncer punchSyncer, ContinuationImpl completion) {
        super(completion);
        this.syncTask = punchSyncer;
        this.repository = null;
    }

    public SyncContinuation(LocationRepository locationRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.repository = locationRepository;
        this.syncTask = null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Store the result, flag the resumption and re-enter the suspend function.
        this.result = result;
        // Sets the sign bit to mark a resumption, then re-enters sync with placeholder arguments
        // and this object.
        this.label |= Integer.MIN_VALUE;
        if (this.repository != null) {
            return this.repository.sync(null, false, this);
        }
        return this.syncTask.syncPunches(null, this);
    }
}
