package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import model.UserProfileParser;

import org.json.JSONObject;

/**
 * The signed-in session as the "lm" preferences hold it: server address, company code, token,
 * profile, the company's wording and the server clock's anchor.
 */
public final class AppStorage {
    public final SharedPreferences prefs;

    public AppStorage(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("lm", 0);
    }

    public final String baseUrl() {
        String server = prefs.getString("server", "");
        return server == null ? "" : server;
    }

    // The stored profile, or null when there is none or it cannot be read.
    public final UserProfile currentUser() {
        String profile = prefs.getString("profile", "");
        if (profile == null || profile.isEmpty()) {
            return null;
        }
        try {
            return UserProfileParser.fromJson(new JSONObject(profile));
        } catch (Exception e) {
            return null;
        }
    }

    // The server's time at the moment stored in "anchorElapsed", or 0 when not known.
    public final long anchorTime() {
        return prefs.getLong("anchorTime", 0L);
    }

    public final Terms terms() {
        String terms = prefs.getString("terms", "");
        if (terms == null || terms.isEmpty()) {
            return new Terms();
        }
        try {
            return UserProfileParser.termsFromJson(new JSONObject(terms));
        } catch (Exception e) {
            return new Terms();
        }
    }
}
