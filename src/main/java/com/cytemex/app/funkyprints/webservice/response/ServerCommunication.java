package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * No equals or toString override, so both come from Object.
 */
public final class ServerCommunication implements Serializable
{
    @c_2( a = "msg_for_user" )
    public String msgForUser;
    @c_2( a = "server_error" )
    public String serverError;
    @c_2( a = "status_code" )
    public int statusCode;
}
