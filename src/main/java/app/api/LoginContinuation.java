/*
 * Saved state for a suspended ApiService.login call with String slots result, name and key;
 * invokeSuspend stores the resume value in state rather than result, sets label's top bit and
 * re-enters login with null arguments and this object.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginContinuation extends ContinuationImpl {
    public final ApiService service;
    public ApiService client;
    public String result;
    public String name;
    public String key;
    public Object state;
    public int label;

    public LoginContinuation(ApiService apiService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = apiService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.state = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.login(null, null, null, null, null, this);
    }
}
