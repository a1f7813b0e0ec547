/*
 * Saved state for a suspended ApiService.getProfile call, with client holding an ApiService across
 * the suspension; invokeSuspend stores the resume value, sets label's top bit and re-enters
 * getProfile(this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetProfileContinuation extends ContinuationImpl {
    public final ApiService service;
    public ApiService client;
    public Object result;
    public int label;

    public GetProfileContinuation(ApiService apiService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = apiService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.getProfile(this);
    }
}
