/*
 * A binder callback interface that delivers a status result or a completion signal.
 */
package fusedlocation;

import android.os.IInterface;

public interface FusedLocationCallback extends IInterface {
    void onComplete();

    void onStatusResult(StatusResponse statusResponse);
}
