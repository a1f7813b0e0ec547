/*
 * Immutable value holder for one upload outcome keyed by client id: a result text, an optional
 * reason and a distance, with equality and hashing over all four fields.
 */
package app.api;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class UploadResult {
    public final String clientId;
    public final String result;
    public final String reason;
    public final double distance;

    public UploadResult(String clientId, String result, String reason, double distance) {
        this.clientId = clientId;
        this.result = result;
        this.reason = reason;
        this.distance = distance;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadResult)) {
            return false;
        }
        UploadResult uploadResult = (UploadResult) obj;
        if (Intrinsics.areEqual(this.clientId, uploadResult.clientId) && Intrinsics.areEqual(this.result, uploadResult.result) && Intrinsics.areEqual(this.reason, uploadResult.reason) && Double.compare(this.distance, uploadResult.distance) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // clientId is dereferenced, so hashing needs it non-null; result and reason may be null.
        int f = (this.clientId.hashCode() * 31 + Objects.hashCode(this.result)) * 31;
        int reasonHash = 0;
        String reasonText = this.reason;
        if (reasonText != null) {
            reasonHash = reasonText.hashCode();
        }
        int hash = (f + reasonHash) * 31;
        // Folds the distance bits the way Double.hashCode does, so 0.0 and -0.0 hash apart in line
        // with Double.compare in equals; 0.0 has all bits zero and adds nothing.
        long doubleToLongBits = Double.doubleToLongBits(this.distance) ^ (Double.doubleToLongBits(this.distance) >>> 32);
        return hash + (int) doubleToLongBits;
    }

    @Override
    public final String toString() {
        return "UploadResult(clientId=" + this.clientId + ", result=" + this.result + ", reason=" + this.reason + ", distance=" + this.distance + ")";
    }
}
