// Stands for kotlin.text.StringsKt.startsWith(String, String, ignoreCase).
package j2;

import kotlin.text.StringsKt;

public final class l_2 {
    public static boolean R(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
