// Stands for kotlin.Result.Failure, the failed result holding its throwable.
package P1;

import kotlincore.Result;

public final class d_2 extends Result {
    public d_2(Throwable exception) {
        super(exception);
    }
}
