/*
 * Wraps one token string, which Gson sends under the key token.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

public final class TokenBody {

    public TokenBody(String token) {
        this.token = token;
    }

    @SerializedName("token")
    String token;
}
