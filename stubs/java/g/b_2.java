// Stands for androidx.appcompat.app.AlertController.AlertParams (d title, f message, g/h positive
// button, i negative button).
package g;

import android.content.DialogInterface;

public final class b_2 {
    public CharSequence d, f, g, i;
    public DialogInterface.OnClickListener h;
}
