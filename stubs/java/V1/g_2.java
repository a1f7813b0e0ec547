// Stands for kotlin.coroutines.jvm.internal.SuspendLambda (k = invokeSuspend, h = create).
package V1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import T1.d_2;

public abstract class g_2 extends SuspendLambda implements d_2 {
    public g_2(int arity, d_2 completion) {
        super(arity, completion);
    }

    public abstract Object k(Object result);

    public abstract d_2 h(d_2 completion, Object value);

    @Override
    protected final Object invokeSuspend(Object result) {
        return k(result);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return h((d_2) completion, value);
    }
}
