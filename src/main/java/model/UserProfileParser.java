/*
 * Turns the server's JSON into UserProfile and Terms objects. fromJson requires a user block but
 * treats office, today and tracking as optional, giving null settings or a null today when those
 * are missing or not objects. termsFromJson falls back to the Terms defaults one key at a time.
 */
package model;

import app.api.ProfileSettings;
import app.api.Terms;
import app.api.Today;
import app.api.TrackingConfig;
import app.api.UserProfile;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's profile and wording JSON into the app's objects.
 */
public final class UserProfileParser {
    public static UserProfile fromJson(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when user is missing or not an object, so the whole
        // parse fails.
        JSONObject user = json.getJSONObject("user");
        JSONObject office = json.optJSONObject("office");
        ProfileSettings settings = null;
        if (office != null) {
            Set<Integer> offDays = new HashSet<>();
            JSONArray days = office.optJSONArray("off_days");
            // A missing off_days array leaves the set empty, and repeated day numbers collapse to
            // one entry.
            for (int i = 0; days != null && i < days.length(); i++) {
                offDays.add(days.getInt(i));
            }
            // When a tracking block is present, from and to are required because getString throws.
            // A missing interval gives 15, and a missing enabled gives false.
            JSONObject t = office.optJSONObject("tracking");
            // Without a tracking block, location sharing is off.
            TrackingConfig tracking = t == null ? new TrackingConfig(15, "00:00", "00:00", false)
                    : new TrackingConfig(t.optInt("interval_minutes", 15), t.getString("from"), t.getString("to"), t.optBoolean("enabled"));
            // latitude, longitude and radius use the throwing getters, so they must be present;
            // the text fields read a missing or null value as empty.
            settings = new ProfileSettings(text(office, "name"), text(office, "address"), office.getDouble("latitude"),
                    office.getDouble("longitude"), office.getInt("radius"), text(office, "start_time"), text(office, "end_time"),
                    offDays, tracking);
        }
        JSONObject day = json.optJSONObject("today");
        Today today = day == null ? null
                : new Today(text(day, "date"), text(day, "status"), text(day, "first_in"), text(day, "last_out"));
        // A missing accuracy_limit defaults to 150 and a missing accuracy_cap to 50; both are
        // narrowed to float.
        return new UserProfile(text(user, "code"), text(user, "name"), text(user, "designation"),
                (float) user.optDouble("accuracy_limit", 150), (float) user.optDouble("accuracy_cap", 50), today, settings);
    }

    public static Terms termsFromJson(JSONObject json) {
        Terms defaults = new Terms();
        // Each key falls back on its own. For example, a reply with only person keeps the default
        // people, place and places.
        return new Terms(json.optString("person", defaults.person), json.optString("people", defaults.people),
                json.optString("place", defaults.place), json.optString("places", defaults.places));
    }

    // A missing or null value reads as "".
    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }
}
