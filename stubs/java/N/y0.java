// Stands for androidx.core.view.WindowInsetsCompat (a = its Impl).
package N;

import androidx.core.view.WindowInsetsCompat;

public final class y0 {
    public final w0_2 a;

    public y0(WindowInsetsCompat insets) {
        a = new w0_2(insets);
    }
}
