package app.api;

/**
 * The tracking window from the user profile. from and to are "HH:mm" strings read by parseMinutes.
 * The constructor argument order differs from the field order.
 */
public final class TrackingConfig {

    public final boolean enabled;

    public final String from;
    public final String to;
    public final int intervalMinutes;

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
        if (!c2.g_2.a(this.from, other.from)) {
            return false;
        }
        if (!c2.g_2.a(this.to, other.to)) {
            return false;
        }
        return this.intervalMinutes == other.intervalMinutes;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the Boolean hash values. The hash covers the same four fields as
        // equals, keeping the two consistent.
        return A2.b_2.f(A2.b_2.f((this.enabled ? 1231 : 1237) * 31, 31, this.from), 31, this.to) + this.intervalMinutes;
    }

    @Override
    public final String toString() {
        return "Tracking(enabled=" + this.enabled + ", from=" + this.from + ", to=" + this.to + ", intervalMinutes=" + this.intervalMinutes + ")";
    }
}
