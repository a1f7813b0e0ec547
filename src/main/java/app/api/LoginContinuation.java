package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the suspended state of login between resumptions, including the values kept across
 * suspension.
 */
public final class LoginContinuation extends ContinuationImpl {
    public final ApiService this$0;
    public ApiService client;
    public String result;
    public String name;
    public String key;
    public Object state;
    public int label;

    public LoginContinuation(ApiService apiService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = apiService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters login with placeholder nulls and this object after flagging the resumption in
        // the label.
        return this.this$0.login(null, null, null, null, null, this);
    }
}
