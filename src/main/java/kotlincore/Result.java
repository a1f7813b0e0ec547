package kotlincore;

/**
 * Marks a failed result in place of a value, holding what was thrown.
 */
public class Result {
    public final Throwable exception;

    public Result(Throwable exception) {
        this.exception = exception;
    }
}
