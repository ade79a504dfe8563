package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

public final class PayPalLoginResponse {

    @c_2( a = "server_communication" )
    public ServerCommunication serverCommunication;

    /**
     * This is the reply to userLoginViaPayPal; loginUrl is null until assigned.
     */
    @c_2(a = "login_url")
    public String loginUrl;
}
