package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the suspended state of getInbox between resumptions.
 */
public final class GetInboxContinuation extends ContinuationImpl {
    public final ApiService this$0;
    public Object result;
    public int label;

    public GetInboxContinuation(ApiService apiService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = apiService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit to mark a resumption, then re-enters getInbox with this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getInbox(this);
    }
}
