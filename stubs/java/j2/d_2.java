// Stands for kotlin.text.StringsKt (Z = isBlank, i0 = split).
package j2;

import java.util.List;

import kotlin.text.StringsKt;

public final class d_2 {
    public static boolean Z(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static List i0(CharSequence s, String[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }
}
