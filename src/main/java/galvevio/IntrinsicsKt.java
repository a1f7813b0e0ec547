package galvevio;

import java.util.Arrays;

public final class IntrinsicsKt {
    /**
     * Drops the frames up to and including the last one in classNameToDrop, so the trace starts at
     * the caller.
     */
    public static void sanitizeStackTrace(Throwable throwable, String classNameToDrop) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (classNameToDrop.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
    }
}
