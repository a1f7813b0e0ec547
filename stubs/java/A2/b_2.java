// Stands for R8's string and hash outlines: (acc + hash) * mult and string concatenation.
package A2;

import shared.TextUtilsKt;

public final class b_2 {
    public static int f(int acc, int mult, Object s) {
        return TextUtilsKt.addHash(acc, mult, s);
    }

    public static String l(String a, String b, String c) {
        return TextUtilsKt.concat(a, b, c);
    }

    public static String m(StringBuilder sb, String b, String c) {
        return sb.append(b).append(c).toString();
    }

    public static String j(String a, int n, String c) {
        return a + n + c;
    }
}
