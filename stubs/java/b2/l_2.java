// Stands for kotlin.jvm.functions.Function1 (f = invoke).
package b2;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1<Object, Object> {
    Object f(Object p);

    @Override
    default Object invoke(Object p) {
        return f(p);
    }
}
