package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

/**
 * Reply to getPaymentToken; token and vzeroClientToken are separate string fields.
 */
public final class PaymentTokenResponse {

    @c_2( a = "token" )
    public String token;

    @c_2( a = "vzero_client_token" )
    public String vzeroClientToken;

    @c_2(a = "server_communication")
    public ServerCommunication serverCommunication;
}
