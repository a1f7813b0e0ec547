package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the suspended state of getReminders between resumptions.
 */
public final class GetRemindersContinuation extends ContinuationImpl {
    public final ApiService this$0;
    public Object result;
    public int label;

    public GetRemindersContinuation(ApiService apiService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = apiService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit to mark a resumption, then re-enters getReminders with this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getReminders(this);
    }
}
