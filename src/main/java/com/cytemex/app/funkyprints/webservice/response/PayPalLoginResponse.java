/*
 * Status block plus a login URL string; Gson leaves loginUrl null if the login_url key is absent.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class PayPalLoginResponse {

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;

    @SerializedName("login_url")
    public String loginUrl;
}
