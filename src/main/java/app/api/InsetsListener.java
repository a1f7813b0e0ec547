package app.api;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the views by the window insets each time they are dispatched.
 */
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
        int i = this.padTop ? insets.getInsets(WindowInsetsCompat.Type.ime()).bottom : 0;
        View view2 = this.topView;
        // Padding is always the base plus the current inset, so repeated dispatches never make it
        // grow.
        int i2 = this.topBasePadding + insetsValue.top;
        view2.setPadding(view2.getPaddingLeft(), i2, view2.getPaddingRight(), view2.getPaddingBottom());
        int iMax = Math.max(insetsValue.bottom, i);
        View view3 = this.bottomView;
        if (view3 != null) {
            int i3 = this.bottomBasePadding + iMax;
            view3.setPadding(view3.getPaddingLeft(), view3.getPaddingTop(), view3.getPaddingRight(), i3);
        }
        View view4 = this.bottomView;
        if (view4 != null) {
            int i4 = this.bottomHeightDp;
            if (i4 > 0) {
                ViewGroup.LayoutParams layoutParams = view4.getLayoutParams();
                // Height is the inset plus bottomHeightDp converted to pixels. For example, a 48
                // px inset with 56 dp at density 2.0 gives 160.
                layoutParams.height = iMax + ((int) (i4 * this.host.getResources().getDisplayMetrics().density));
                view4.setLayoutParams(layoutParams);
            }
        }
        View view5 = this.bodyView;
        int paddingTop = view5.getPaddingTop();
        int paddingBottom = view5.getPaddingBottom();
        // The body takes only the side insets and keeps its own top and bottom padding.
        view5.setPadding(insetsValue.left, paddingTop, insetsValue.right, paddingBottom);
        // The insets are returned unconsumed.
        return insets;
    }
}
