/*
 * Pads an activity's views around the system bars and display cutout. topView gets its base top
 * padding plus the top inset; the optional bottomView gets its base bottom padding plus the larger
 * of the bar inset and, when padTop is set, the keyboard inset, and may be resized to a dp height
 * plus that inset. bodyView's side padding is replaced by the side insets. Each pass starts from
 * the stored base values, so repeated dispatches do not accumulate.
 */
package app.api;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {

    public final View bodyView;
    public final View bottomView;
    public final int bottomBasePadding;
    public final int bottomHeightDp;
    public final AppCompatActivity host;
    public final boolean padTop;
    public final int topBasePadding;
    public final View topView;

    public InsetsListener(boolean padTop, View topView, int topBasePadding, View bottomView, int bottomBasePadding, int bottomHeightDp, View bodyView, AppCompatActivity activity) {
        this.padTop = padTop;
        this.topView = topView;
        this.topBasePadding = topBasePadding;
        this.bottomView = bottomView;
        this.bottomBasePadding = bottomBasePadding;
        this.bottomHeightDp = bottomHeightDp;
        this.bodyView = bodyView;
        this.host = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets insetsValue = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // padTop only decides whether the IME's bottom inset is weighed against the other bottom
        // inset.
        int imeBottom = this.padTop ? insets.getInsets(WindowInsetsCompat.Type.ime()).bottom : 0;
        View top = this.topView;
        int topPadding = this.topBasePadding + insetsValue.top;
        top.setPadding(top.getPaddingLeft(), topPadding, top.getPaddingRight(), top.getPaddingBottom());
        // For example, a 48 px navigation bar with a 700 px keyboard open gives 700; with the
        // keyboard closed it gives 48.
        int bottomInset = Math.max(insetsValue.bottom, imeBottom);
        View bottom = this.bottomView;
        if (bottom != null) {
            int bottomPadding = this.bottomBasePadding + bottomInset;
            bottom.setPadding(bottom.getPaddingLeft(), bottom.getPaddingTop(), bottom.getPaddingRight(), bottomPadding);
        }
        View bottomBar = this.bottomView;
        if (bottomBar != null) {
            int heightDp = this.bottomHeightDp;
            // A height of 0 or less leaves the bottom view's layout height untouched.
            if (heightDp > 0) {
                ViewGroup.LayoutParams layoutParams = bottomBar.getLayoutParams();
                // Converts dp to px: 56 dp at density 2.75 gives 154 px, plus a 48 px inset gives
                // 202 px.
                layoutParams.height = bottomInset + ((int) (heightDp * this.host.getResources().getDisplayMetrics().density));
                bottomBar.setLayoutParams(layoutParams);
            }
        }
        View body = this.bodyView;
        int paddingTop = body.getPaddingTop();
        int paddingBottom = body.getPaddingBottom();
        // Side insets replace the body's left and right padding rather than adding to it; top and
        // bottom padding are kept.
        body.setPadding(insetsValue.left, paddingTop, insetsValue.right, paddingBottom);
        return insets;
    }
}
