/*
 * Status block nested in most replies: a message for the user, error text and a status code, which
 * reads 0 when status_code is absent.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ServerCommunication implements Serializable
{
    @SerializedName("msg_for_user")
    public String msgForUser;
    @SerializedName("server_error")
    public String serverError;
    @SerializedName("status_code")
    public int statusCode;
}
