package app.api;

import org.json.JSONException;

/**
 * Holds the suspended state of sendPings between resumptions.
 */
public final class SendPingsContinuation extends V1.c_2 {
    public final ApiService this$0;
    public Object result;
    public int label;

    public SendPingsContinuation(ApiService apiService, V1.c_2 continuationImpl) {
        super(continuationImpl);
        this.this$0 = apiService;
    }

    @Override
    public final Object k(Object obj) throws JSONException {
        this.result = obj;
        // Sets the sign bit to mark a resumption, then re-enters sendPings with a placeholder
        // null.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendPings(null, this);
    }
}
