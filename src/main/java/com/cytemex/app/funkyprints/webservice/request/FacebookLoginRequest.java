/*
 * Login body pairing a Facebook user id and token, which Gson writes under the keys fb_userId and
 * fb_token.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

public final class FacebookLoginRequest {

    public FacebookLoginRequest(String fbUserId, String fbToken) {
        this.fbUserId = fbUserId;
        this.fbToken = fbToken;
    }

    @SerializedName("fb_userId")
    String fbUserId;

    @SerializedName("fb_token")
    String fbToken;
}
