/*
 * Status block plus user details; the authenticate, register and two account-confirming calls in
 * UserApi return it.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class LoginResponse {

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;

    @SerializedName("user")
    public UserResponse.UserDetails user;
}
