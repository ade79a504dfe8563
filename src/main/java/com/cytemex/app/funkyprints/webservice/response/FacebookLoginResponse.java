/*
 * Reply of UserApi.userLoginViaFacebook; it is Serializable, and so are ServerCommunication and
 * UserDetails, so the whole reply can be serialized.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookLoginResponse implements Serializable {

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;

    @SerializedName("social_media_email")
    public String socialMediaEmail;

    /**
     * Unlike the other keys this one is camelCase, so the JSON must spell it exactly so.
     */
    @SerializedName("accountStatus")
    public int accountStatus;

    @SerializedName("user")
    public UserResponse.UserDetails user;
}
