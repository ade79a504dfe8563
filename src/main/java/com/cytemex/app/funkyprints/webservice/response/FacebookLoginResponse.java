package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * Serializable, so every field type must be too; ServerCommunication and UserDetails both are.
 */
public class FacebookLoginResponse implements Serializable {

    @c_2( a = "server_communication" )
    public ServerCommunication serverCommunication;

    @c_2( a = "social_media_email" )
    public String socialMediaEmail;

    @c_2( a = "accountStatus" )
    public int accountStatus;

    @c_2( a = "user" )
    public UserResponse.UserDetails user;
}
