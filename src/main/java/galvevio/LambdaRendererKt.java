package galvevio;

import java.lang.reflect.Type;

public final class LambdaRendererKt {
    /**
     * The lambda's first generic interface, e.g. "Function1<java.lang.String, kotlin.Unit>"
     * (package kotlin.jvm.functions. dropped), or its class name when it has none.
     */
    public static String render(Lambda lambda) {
        Type[] types = lambda.getClass().getGenericInterfaces();
        String text = types.length > 0 ? types[0].toString() : lambda.getClass().getName();
        return text.startsWith("kotlin.jvm.functions.") ? text.substring(21) : text;
    }
}
