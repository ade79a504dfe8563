// Stand-in for the Facebook SDK's Profile (sign-in service, not rebuilt): the user of the stand-in login.
package com.facebook;

public final class Profile {
    private static Profile current;

    /** id */
    public final String a;

    public Profile(String id) {
        a = id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
