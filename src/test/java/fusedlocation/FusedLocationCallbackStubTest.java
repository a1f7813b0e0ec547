/*
 * Drives the callback stub through Binder transactions. send writes the interface descriptor and,
 * when given, a typed StatusResponse into a Parcel, then calls transact with the given code and no
 * reply Parcel. The anonymous subclass keeps the last response and counts completions. The test
 * checks that code 1 delivers the status code and message, code 2 calls onComplete once, and an
 * unknown code makes transact return false.
 */
package fusedlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FusedLocationCallbackStubTest {
    StatusResponse received;
    int completed;

    final FusedLocationCallbackStub stub = new FusedLocationCallbackStub() {
        @Override
        public void onComplete() {
            completed++;
        }

        @Override
        public void onStatusResult(StatusResponse response) {
            received = response;
        }
    };

    boolean send(int code, StatusResponse response) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
        if (response != null) {
            data.writeTypedObject(response, 0);
        }
        return stub.transact(code, data, null, 0);
    }

    @Test
    public void deliversEachCode() throws Exception {
        assertTrue(send(1, new StatusResponse(new Status(8, "late"))));
        assertEquals(8, received.status.getStatusCode());
        assertEquals("late", received.status.getStatusMessage());
        assertTrue(send(2, null));
        assertEquals(1, completed);
        assertFalse(send(7, null));
    }
}
