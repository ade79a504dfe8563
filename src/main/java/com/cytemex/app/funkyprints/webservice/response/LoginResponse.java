package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

/**
 * Same fields as UserResponse, which login returns instead of this.
 */
public final class LoginResponse {

    @c_2( a = "server_communication" )
    public ServerCommunication serverCommunication;

    @c_2( a = "user" )
    public UserResponse.UserDetails user;
}
