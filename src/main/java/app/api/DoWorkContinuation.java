/*
 * Carries the suspended state of SyncWorker.doWork; invokeSuspend stores the delivered value in
 * result and re-enters doWork with this object.
 */
package app.api;

import com.vallavan.leadmanagement.SyncWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DoWorkContinuation extends ContinuationImpl {
    public final SyncWorker worker;
    public int label;
    public Object result;

    public DoWorkContinuation(SyncWorker syncWorker, Continuation completion) {
        super(completion);
        this.worker = syncWorker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Store the result, flag the resumption and re-enter the suspend function.
        this.result = result;
        // Only the sign bit is set, so the resume point in the low bits survives: 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
