package app.api;

import java.util.Set;

/**
 * The user's office: where it is, its geofence radius in metres, shift times as "HH:mm", off days
 * (0 = Sunday to 6 = Saturday) and the location sharing window.
 */
public final class ProfileSettings {
    public final String name;
    public final String address;
    public final double latitude;
    public final double longitude;
    public final int radius;
    public final String startTime;
    public final String endTime;
    public final Set<Integer> offDays;
    public final TrackingConfig tracking;

    public ProfileSettings(String name, String address, double latitude, double longitude, int radius, String startTime, String endTime, Set<Integer> offDays, TrackingConfig tracking) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.startTime = startTime;
        this.endTime = endTime;
        this.offDays = offDays;
        this.tracking = tracking;
    }
}
