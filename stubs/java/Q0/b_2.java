// Stands for com.google.android.gms.common.api.Api.ApiOptions.NO_OPTIONS.
package Q0;

import com.google.android.gms.common.api.Api;

public final class b_2 {
    public static final Api.ApiOptions.NoOptions a = Api.ApiOptions.NO_OPTIONS;
}
