package app.api;

/**
 * Holds the suspended state of getTerms between resumptions.
 */
public final class GetTermsContinuation extends V1.c_2 {
    public final ApiService this$0;
    public LocationRepository repo;
    public ApiService client;
    public Object result;
    public int label;

    public GetTermsContinuation(ApiService apiService, V1.c_2 continuationImpl) {
        super(continuationImpl);
        this.this$0 = apiService;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        // Sets the sign bit to mark a resumption, then re-enters getTerms with placeholder nulls.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getTerms(null, null, this);
    }
}
