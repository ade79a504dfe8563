/*
 * Social login body with public, mutable fields for email, password and account type, the last
 * serialised under the key type.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

public final class SocialLoginRequest {

    //social login object
    public SocialLoginRequest(String socialMediaEmail, String password, String accountType) {
        this.socialMediaEmail = socialMediaEmail;
        this.password = password;
        this.accountType = accountType;
    }

    @SerializedName("social_media_email")
    public String socialMediaEmail;
    @SerializedName("password")
    public String password;
    @SerializedName("type")
    public String accountType;
}
