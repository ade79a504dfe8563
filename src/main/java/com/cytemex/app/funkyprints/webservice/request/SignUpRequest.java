/*
 * Mutable sign-up body with public fields for an existing email, a password, a social media email
 * and an account type, the last sent under the key type; the constructor stores values as given.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

public final class SignUpRequest {

    //sign up object
    public SignUpRequest(String existingEmail, String password, String socialMediaEmail, String accountType) {
        this.existingEmail = existingEmail;
        this.password = password;
        this.socialMediaEmail = socialMediaEmail;
        this.accountType = accountType;
    }

    @SerializedName("existing_email")
    public String existingEmail;
    @SerializedName("password")
    public String password;
    @SerializedName("social_media_email")
    public String socialMediaEmail;
    @SerializedName("type")
    public String accountType;
}
