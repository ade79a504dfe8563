// Stand-in for the Facebook SDK's AccessToken under its obfuscated name (sign-in service, not rebuilt): AccessToken extends it.
package com.facebook;

public class a_2 {
    /** token */
    public final String d;
    /** userId */
    public final String h;

    a_2(String token, String userId) {
        d = token;
        h = userId;
    }

    /** getCurrentAccessToken */
    public static a_2 a() {
        return AccessToken.getCurrentAccessToken();
    }
}
