/*
 * Reply of UserApi.login: a status block and the user's details. UserDetails is also used by
 * LoginResponse and FacebookLoginResponse.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class UserResponse {

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;

    @SerializedName("user")
    public UserDetails user;

    /**
     * Implements Serializable, and every field is a primitive or a String, so instances serialize
     * with no further work. This lets the Serializable FacebookLoginResponse serialize its user
     * field.
     */
    public static final class UserDetails implements Serializable {

        @SerializedName("account_balance")
        public double accountBalance;
        @SerializedName("auth_token")
        public String authToken;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("email")
        public String email;
        @SerializedName("email_newsletter")
        public boolean emailNewsletter;
        @SerializedName("first_name")
        public String firstName;
        @SerializedName("last_name")
        public String lastName;
        @SerializedName("title")
        public String title;
        @SerializedName("user_id")
        public int userId;
    }
}
