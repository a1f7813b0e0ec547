// Stands for androidx.appcompat.app.AlertDialog.
package g;

import androidx.appcompat.app.AlertDialog;

public final class f_2 {
    public final AlertDialog dialog;

    public f_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }
}
