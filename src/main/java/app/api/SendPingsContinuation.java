/*
 * Saved state for a suspended ApiService.sendPings call: invokeSuspend stores the resume value in
 * result, sets the top bit of label and re-enters sendPings(null, this).
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendPingsContinuation extends ContinuationImpl {
    public final ApiService service;
    public Object result;
    public int label;

    public SendPingsContinuation(ApiService apiService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = apiService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.sendPings(null, this);
    }
}
