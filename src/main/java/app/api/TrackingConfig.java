/*
 * Immutable tracking settings: a daily window as "HH:mm" strings, an interval in minutes and an
 * enabled flag, with value equality over all four fields.
 */
package app.api;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class TrackingConfig {

    /**
     * loadTrackingConfig hands out only configs where this is true.
     */
    public final boolean enabled;

    /**
     * Parsed by TrackingAlarms.parseMinutes, where malformed text counts as minute 0.
     */
    public final String from;
    public final String to;
    public final int intervalMinutes;

    /**
     * The argument order (interval, from, to, enabled) differs from the field order, so callers
     * must pass the interval first.
     */
    public TrackingConfig(int intervalMinutes, String from, String to, boolean enabled) {
        this.enabled = enabled;
        this.from = from;
        this.to = to;
        this.intervalMinutes = intervalMinutes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackingConfig)) {
            return false;
        }
        TrackingConfig other = (TrackingConfig) obj;
        if (this.enabled != other.enabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.from, other.from)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.to, other.to)) {
            return false;
        }
        return this.intervalMinutes == other.intervalMinutes;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the standard Boolean hash codes; a null from or to hashes as 0.
        return (((this.enabled ? 1231 : 1237) * 31 + Objects.hashCode(this.from)) * 31 + Objects.hashCode(this.to)) * 31 + this.intervalMinutes;
    }

    @Override
    public final String toString() {
        return "Tracking(enabled=" + this.enabled + ", from=" + this.from + ", to=" + this.to + ", intervalMinutes=" + this.intervalMinutes + ")";
    }
}
