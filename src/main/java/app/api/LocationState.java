package app.api;

/**
 * Where the last fix puts the user against the office geofence, as MainActivity.updateLocationState
 * works it out.
 */
public enum LocationState {
    NO_PERMISSION, OFF, NO_OFFICE, WAITING, MOCK, POOR, OUTSIDE, INSIDE
}
