// Stand-in for the Facebook SDK's AccessToken (sign-in service, not rebuilt): the token of the stand-in login.
package com.facebook;

public final class AccessToken extends a_2 {
    private static AccessToken current;

    public AccessToken(String token, String userId) {
        super(token, userId);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** getCurrentAccessToken */
    public static AccessToken a() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
