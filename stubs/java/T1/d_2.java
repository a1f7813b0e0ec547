// Stands for kotlin.coroutines.Continuation.
package T1;

import kotlin.coroutines.Continuation;

public interface d_2 extends Continuation<Object> {
}
