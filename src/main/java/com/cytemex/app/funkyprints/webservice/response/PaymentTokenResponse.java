/*
 * Reply of PaymentApi.getPaymentToken: two token strings and the status block; either token stays
 * null when its key is absent.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class PaymentTokenResponse {

    @SerializedName("token")
    public String token;

    @SerializedName("vzero_client_token")
    public String vzeroClientToken;

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;
}
