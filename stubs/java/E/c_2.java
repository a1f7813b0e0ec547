// Stands for androidx.core.graphics.Insets (a left, b top, c right, d bottom).
package E;

import androidx.core.graphics.Insets;

public final class c_2 {
    public final int a, b, c, d;

    public c_2(Insets i) {
        a = i.left;
        b = i.top;
        c = i.right;
        d = i.bottom;
    }
}
