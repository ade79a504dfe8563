/*
 * Body for checking a social account, sending its email as social_media_email and its account type
 * under the key type.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

public final class SocialCheckRequest {

    //social account check object
    public SocialCheckRequest(String socialMediaEmail, String accountType) {
        this.socialMediaEmail = socialMediaEmail;
        this.accountType = accountType;
    }

    @SerializedName("social_media_email")
    public String socialMediaEmail;
    @SerializedName("type")
    public String accountType;
}
