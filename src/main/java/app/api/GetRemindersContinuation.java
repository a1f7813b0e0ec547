/*
 * Saved state for a suspended ApiService.getReminders call: invokeSuspend stores the resume value
 * in result, sets the top bit of label and re-enters getReminders with this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetRemindersContinuation extends ContinuationImpl {
    public final ApiService service;
    public Object result;
    public int label;

    public GetRemindersContinuation(ApiService apiService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = apiService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.getReminders(this);
    }
}
