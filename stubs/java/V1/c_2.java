// Stands for kotlin.coroutines.jvm.internal.ContinuationImpl (k = invokeSuspend).
package V1;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import T1.d_2;

public abstract class c_2 extends ContinuationImpl implements d_2 {
    public c_2(d_2 completion) {
        super(completion);
    }

    public abstract Object k(Object result) throws Exception;

    @Override
    protected final Object invokeSuspend(Object result) {
        try {
            return k(result);
        } catch (Exception e) {
            // Kotlin's throwOnFailure rethrows a checked exception unwrapped.
            ResultKt.throwOnFailure(ResultKt.createFailure(e));
            return null;
        }
    }
}
