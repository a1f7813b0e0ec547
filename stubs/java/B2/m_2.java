// Stands for ViewBindings.findChildViewById, kotlin.ResultKt.createFailure/throwOnFailure and the insets helper.
package B2;

import android.view.View;

import g.i_2;
import kotlin.ResultKt;
import kotlincore.Result;
import support.SupportUtils;

public final class m_2 {
    public static View n(View view, int id) {
        return SupportUtils.findChildViewById(view, id);
    }

    public static Object i(Throwable t) {
        return SupportUtils.createFailure(t);
    }

    public static void m(i_2 activity, View body, View top, View bottom, int mask) {
        SupportUtils.applyInsets(activity, body, top, bottom, mask);
    }

    public static void B(Object obj) {
        ResultKt.throwOnFailure(obj instanceof Result ? ResultKt.createFailure(((Result) obj).exception) : obj);
    }
}
