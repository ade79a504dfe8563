/*
 * Holds updated profile details for an existing user, keyed by user ID and auth token. Gson
 * serialises it under the keys given.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Because all eight fields are final, the Lombok constructor needs every one of them, the
 * newsletter flag included.
 */
@Data
public final class NewUserDetails {
    @SerializedName("user_id")           private final int userId;
    @SerializedName("auth_token")        private final String authToken;
    @SerializedName("title")             private final String title;
    @SerializedName("first_name")        private final String firstName;
    @SerializedName("last_name")         private final String lastName;
    @SerializedName("email")             private final String email;
    @SerializedName("tel")               private final String tel;
    /**
     * Since the field does not start with "is", Lombok names the getter isEmailNewsletter().
     */
    @SerializedName("email_newsletter")  private final boolean emailNewsletter;

    // Uses the JSON keys as labels
    @Override
    public final String toString() {
        return "NewUserDetails(user_id=" + userId + ", auth_token=" + authToken + ", title=" + title
                + ", first_name=" + firstName + ", last_name=" + lastName + ", email=" + email + ", tel=" + tel
                + ", email_newsletter=" + emailNewsletter + ")";
    }
}
