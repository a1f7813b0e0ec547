package app.api;

import com.vallavan.leadmanagement.SyncWorker;

/**
 * Suspension state for SyncWorker.doWork. Each resumption re-enters doWork with this object.
 */
public final class DoWorkContinuation extends V1.c_2 {
    public final SyncWorker worker;
    public int label;
    public Object result;

    public DoWorkContinuation(SyncWorker syncWorker, T1.d_2 completion) {
        super(completion);
        this.worker = syncWorker;
    }

    @Override
    public final Object k(Object obj) {
        // Store the result, flag the resumption and re-enter the suspend function.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
