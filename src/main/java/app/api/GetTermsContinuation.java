/*
 * Saved state for a suspended ApiService.getTerms call, keeping a LocationRepository and an
 * ApiService across the suspension; invokeSuspend stores the resume value, sets label's top bit
 * and re-enters getTerms with null first arguments.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetTermsContinuation extends ContinuationImpl {
    public final ApiService service;
    public LocationRepository repo;
    public ApiService client;
    public Object result;
    public int label;

    public GetTermsContinuation(ApiService apiService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = apiService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.getTerms(null, null, this);
    }
}
