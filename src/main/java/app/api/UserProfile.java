package app.api;

/**
 * The signed-in user: code, name and designation, accuracy limits, today's attendance and the
 * office settings (null when no office is assigned).
 */
public final class UserProfile {
    public final String code;
    public final String name;
    public final String designation;
    public final float accuracyLimit;
    public final float accuracyCap;
    public final Today today;
    public final ProfileSettings profile;

    public UserProfile(String code, String name, String designation, float accuracyLimit, float accuracyCap, Today today, ProfileSettings profile) {
        this.code = code;
        this.name = name;
        this.designation = designation;
        this.accuracyLimit = accuracyLimit;
        this.accuracyCap = accuracyCap;
        this.today = today;
        this.profile = profile;
    }
}
