package app.api;

import N.q_2;
import N.w0_2;
import N.y0;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pads the views by the window insets each time they are dispatched.
 */
public final class InsetsListener implements q_2 {

    public final View bodyView;
    public final View bottomView;
    public final int bottomBasePadding;
    public final int bottomHeightDp;
    public final g.i_2 host;
    public final boolean padTop;
    public final int topBasePadding;
    public final View topView;

    public InsetsListener(boolean padTop, View topView, int topBasePadding, View bottomView, int bottomBasePadding, int bottomHeightDp, View bodyView, g.i_2 activity) {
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
    public final y0 g(View view, y0 insets) {
        w0_2 windowInsetsImpl = insets.a;
        E.c_2 insetsValue = windowInsetsImpl.f(135);
        // padTop only decides whether the f(8) bottom inset is weighed against the other bottom
        // inset.
        int i = this.padTop ? windowInsetsImpl.f(8).d : 0;
        View view2 = this.topView;
        // Padding is always the base plus the current inset, so repeated dispatches never make it
        // grow.
        int i2 = this.topBasePadding + insetsValue.b;
        view2.setPadding(view2.getPaddingLeft(), i2, view2.getPaddingRight(), view2.getPaddingBottom());
        int iMax = Math.max(insetsValue.d, i);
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
        view5.setPadding(insetsValue.a, paddingTop, insetsValue.c, paddingBottom);
        // The insets are returned unconsumed.
        return insets;
    }
}
