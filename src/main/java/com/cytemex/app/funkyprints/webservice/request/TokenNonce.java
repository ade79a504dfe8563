package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

/**
 * A data object holding a token and a nonce
 */
public final class TokenNonce {
    /**
     * These fields are package-private with no getters, but Gson reads them by reflection
     * regardless of access.
     */
    @SerializedName("token") String token;
    @SerializedName("nonce") String nonce;

    public TokenNonce(String token, String nonce) {
        this.token = token;
        this.nonce = nonce;
    }
}
