// Stands for WindowInsetsCompat.Impl (f = getInsets(typeMask)).
package N;

import androidx.core.view.WindowInsetsCompat;

public final class w0_2 {
    public final WindowInsetsCompat c;

    public w0_2(WindowInsetsCompat c) {
        this.c = c;
    }

    public E.c_2 f(int typeMask) {
        return new E.c_2(c.getInsets(typeMask));
    }
}
