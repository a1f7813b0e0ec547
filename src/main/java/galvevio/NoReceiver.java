package galvevio;

import kotlin.jvm.internal.CallableReference;

public final class NoReceiver {
    /** The receiver of an unbound reference. */
    public static final Object INSTANCE = CallableReference.NO_RECEIVER;
}
