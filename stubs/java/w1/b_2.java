// Stands for com.google.android.material.dialog.MaterialAlertDialogBuilder (d = its params,
// a = create).
package w1;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class b_2 extends MaterialAlertDialogBuilder {
    public final g.b_2 d = new g.b_2();

    public b_2(Context context) {
        super(context);
    }

    public g.f_2 a() {
        return new g.f_2(setTitle(d.d).setMessage(d.f).setPositiveButton(d.g, d.h).setNegativeButton(d.i, null).create());
    }
}
