package app.api;

import org.json.JSONException;

/**
 * Holds the suspended state of getInbox between resumptions.
 */
public final class GetInboxContinuation extends V1.c_2 {
    public final ApiService this$0;
    public Object result;
    public int label;

    public GetInboxContinuation(ApiService apiService, V1.c_2 continuationImpl) {
        super(continuationImpl);
        this.this$0 = apiService;
    }

    @Override
    public final Object k(Object obj) throws JSONException {
        this.result = obj;
        // Sets the sign bit to mark a resumption, then re-enters getInbox with this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getInbox(this);
    }
}
