/*
 * Immutable value holder for one location sample: a client id, a UTC millisecond time, latitude
 * and longitude, an accuracy, a mock flag and an optional battery value. equals and hashCode both
 * work from the same seven fields, so the two agree.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class PingRecord {
    public final String clientId;
    public final long timeUtcMs;
    public final double lat;
    public final double lng;
    public final float accuracy;
    public final boolean mock;
    /**
     * Boxed, so it may be null; equals treats two nulls as equal and hashCode counts null as 0.
     */
    public final Integer battery;

    public PingRecord(String clientId, long timeUtcMs, double lat, double lng, float accuracy, boolean mock, Integer battery) {
        this.clientId = clientId;
        this.timeUtcMs = timeUtcMs;
        this.lat = lat;
        this.lng = lng;
        this.accuracy = accuracy;
        this.mock = mock;
        this.battery = battery;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PingRecord)) {
            return false;
        }
        PingRecord pingRecord = (PingRecord) obj;
        // Double.compare and Float.compare treat NaN as equal to itself and 0.0 as unequal to
        // -0.0, matching the bit-based hashes below.
        if (Intrinsics.areEqual(this.clientId, pingRecord.clientId) && this.timeUtcMs == pingRecord.timeUtcMs && Double.compare(this.lat, pingRecord.lat) == 0 && Double.compare(this.lng, pingRecord.lng) == 0 && Float.compare(this.accuracy, pingRecord.accuracy) == 0 && this.mock == pingRecord.mock && Intrinsics.areEqual(this.battery, pingRecord.battery)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // clientId is dereferenced, so hashing needs it non-null.
        int result = this.clientId.hashCode() * 31;
        long time = this.timeUtcMs;
        // Folds the long into an int the same way Long.hashCode does; a time of 1000 has no high
        // bits and contributes 1000.
        result = ((int) (time ^ (time >>> 32))) + result;
        result = ((((Double.valueOf(this.lat).hashCode() + (result * 31)) * 31) + Double.valueOf(this.lng).hashCode()) * 31) + Float.valueOf(this.accuracy).hashCode();
        result = (result * 31 + (this.mock ? 1231 : 1237)) * 31;
        Integer battery = this.battery;
        return result + (battery == null ? 0 : battery.hashCode());
    }

    @Override
    public final String toString() {
        return "PingOut(clientId=" + this.clientId + ", timeUtcMs=" + this.timeUtcMs + ", lat=" + this.lat + ", lng=" + this.lng + ", accuracy=" + this.accuracy + ", mock=" + this.mock + ", battery=" + this.battery + ")";
    }
}
