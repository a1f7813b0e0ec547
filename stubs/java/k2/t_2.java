// Stands for kotlinx.coroutines.CoroutineScope.
package k2;

import kotlinx.coroutines.CoroutineScope;

public interface t_2 extends CoroutineScope {
}
