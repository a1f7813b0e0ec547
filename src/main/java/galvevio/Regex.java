/*
 * Holds either a compiled Pattern or some other value, and kind tells which one it is.
 */
package galvevio;

import java.io.Serializable;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class Regex implements Serializable {
    public final int kind;
    public Object value;

    public Regex(String pattern) {
        kind = 1;
        // An invalid pattern makes Pattern.compile throw PatternSyntaxException out of this
        // constructor.
        Pattern compile = Pattern.compile(pattern);
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        value = compile;
    }

    public final String toString() {
        String str;
        switch (kind) {
            case 0:
                // For kind 0, value is printed with String.valueOf, so an unset value prints as
                // null.
                return String.valueOf(value);
            default:
                str = ((Pattern) value).toString();
                Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
                return str;
        }
    }

    public Regex() {
        kind = 0;
    }
}
