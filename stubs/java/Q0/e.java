// Stands for com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS.
package Q0;

import com.google.android.gms.common.api.GoogleApi;

public final class e {
    public static final GoogleApi.Settings b = GoogleApi.Settings.DEFAULT_SETTINGS;
}
