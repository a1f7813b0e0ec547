/*
 * Saved state for a suspended ApiService.getHistory call: invokeSuspend stores the resume value in
 * result, sets the top bit of label and re-enters getHistory(0, this) with this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetHistoryContinuation extends ContinuationImpl {
    public final ApiService service;
    public Object result;
    public int label;

    public GetHistoryContinuation(ApiService apiService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = apiService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.getHistory(0, this);
    }
}
