// Stand-in for the Facebook SDK's Profile (sign-in service, not rebuilt): the user of the stand-in login.
package com.facebook;

public final class Profile {
    private static Profile current;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }
}
