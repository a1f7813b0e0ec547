package app.api;

/**
 * Holds the suspension state of PunchSyncer.syncPunches. Its fields carry values across
 * suspensions, and label carries the resume flag set in k.
 */
public final class SyncContinuation extends V1.c_2 {
    public final PunchSyncer syncTask;
    public PunchDatabase db;
    public Object result;
    public Object stepResult;
    public Object stepData;
    public Object stepItem;
    public int label;
    public ApiClient api;

    public SyncContinuation(PunchSyncer punchSyncer, V1.c_2 completion) {
        super(completion);
        this.syncTask = punchSyncer;
    }

    @Override
    public final Object k(Object obj) {
        // Store the result, flag the resumption and re-enter the suspend function.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncTask.syncPunches(null, this);
    }
}
