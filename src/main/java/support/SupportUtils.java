package support;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.api.InsetsListener;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SupportUtils {
    /**
     * The first view with this id among the children of rootView (not rootView itself), or null.
     */
    public static View findChildViewById(View rootView, int id) {
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View view = group.getChildAt(i).findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Pads top and bottom by the system bar insets and body by the side insets. The IME inset counts
     * for the bottom unless bit 16 of defaultsMask is set.
     */
    public static void applyInsets(Activity activity, View body, View top, View bottom, int defaultsMask) {
        ViewCompat.setOnApplyWindowInsetsListener(body, new InsetsListener((defaultsMask & 16) == 0, top,
                top.getPaddingTop(), bottom, bottom == null ? 0 : bottom.getPaddingBottom(), 0, body,
                activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null));
    }

    // SafeParcel object header: 20293 is its magic id, which beginObjectHeader writes.
    public static int beginHeader(Parcel parcel, int headerId) {
        return SafeParcelWriter.beginObjectHeader(parcel);
    }

    public static void writeParcelable(Parcel parcel, int field, Parcelable value, int flags) {
        SafeParcelWriter.writeParcelable(parcel, field, value, flags, false);
    }

    public static void finishHeader(Parcel parcel, int start) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
