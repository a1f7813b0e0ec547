/*
 * Immutable value holder for one punch, with fields that line up with the punch table's columns
 * apart from id and loc: client id, type, UTC millisecond time, coordinates, accuracy, mock and
 * offline flags, state, an optional reason and a distance. equals compares all eleven fields, and
 * hashCode folds the same eleven in the same order, so equal records always hash alike.
 */
package app.api;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PunchRecord {
    public final String clientId;
    public final String type;
    public final long timeUtcMs;
    public final double lat;
    public final double lng;
    public final float accuracy;
    public final boolean mock;
    public final boolean offline;
    public final String state;
    /**
     * May be null; equals and hashCode both accept a null reason.
     */
    public final String reason;
    public final double distance;

    public PunchRecord(String clientId, String type, long timeUtcMs, double lat, double lng, float accuracy, boolean mock, boolean offline, String state, String reason, double distance) {
        this.clientId = clientId;
        this.type = type;
        this.timeUtcMs = timeUtcMs;
        this.lat = lat;
        this.lng = lng;
        this.accuracy = accuracy;
        this.mock = mock;
        this.offline = offline;
        this.state = state;
        this.reason = reason;
        this.distance = distance;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PunchRecord)) {
            return false;
        }
        PunchRecord punchRecord = (PunchRecord) obj;
        // Double.compare and Float.compare treat NaN as equal to itself and 0.0 as distinct from
        // -0.0, which matches the doubleToLongBits and floatToIntBits values used in hashCode.
        if (Intrinsics.areEqual(this.clientId, punchRecord.clientId) && Intrinsics.areEqual(this.type, punchRecord.type) && this.timeUtcMs == punchRecord.timeUtcMs && Double.compare(this.lat, punchRecord.lat) == 0 && Double.compare(this.lng, punchRecord.lng) == 0 && Float.compare(this.accuracy, punchRecord.accuracy) == 0 && this.mock == punchRecord.mock && this.offline == punchRecord.offline && Intrinsics.areEqual(this.state, punchRecord.state) && Intrinsics.areEqual(this.reason, punchRecord.reason) && Double.compare(this.distance, punchRecord.distance) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // clientId is dereferenced, so it must be non-null; type and state may be null.
        int result = (this.clientId.hashCode() * 31 + Objects.hashCode(this.type)) * 31;
        long time = this.timeUtcMs;
        long latBits = Double.doubleToLongBits(this.lat);
        long lngBits = Double.doubleToLongBits(this.lng);
        // Each long is folded into an int by XORing its high and low halves; for a time of 1000
        // the high half is zero, so it contributes 1000.
        result = (((result + (int) (time ^ (time >>> 32))) * 31) + (int) (latBits ^ (latBits >>> 32))) * 31 + (int) (lngBits ^ (lngBits >>> 32));
        result = ((((Float.floatToIntBits(this.accuracy) + result * 31) * 31 + (this.mock ? 1231 : 1237)) * 31 + (this.offline ? 1231 : 1237)) * 31 + Objects.hashCode(this.state)) * 31;
        result = (result + (this.reason == null ? 0 : this.reason.hashCode())) * 31;
        long distanceBits = Double.doubleToLongBits(this.distance);
        return result + (int) (distanceBits ^ (distanceBits >>> 32));
    }

    @Override
    public final String toString() {
        return "Punch(clientId=" + this.clientId + ", type=" + this.type + ", timeUtcMs=" + this.timeUtcMs + ", lat=" + this.lat + ", lng=" + this.lng + ", accuracy=" + this.accuracy + ", mock=" + this.mock + ", offline=" + this.offline + ", state=" + this.state + ", reason=" + this.reason + ", distance=" + this.distance + ")";
    }
}
