package app.api;

/**
 * Holds the suspended state of getHistory between resumptions.
 */
public final class GetHistoryContinuation extends V1.c_2 {
    public final ApiService this$0;
    public Object result;
    public int label;

    public GetHistoryContinuation(ApiService apiService, V1.c_2 continuationImpl) {
        super(continuationImpl);
        this.this$0 = apiService;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumption before getHistory is re-entered with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getHistory(0, this);
    }
}
