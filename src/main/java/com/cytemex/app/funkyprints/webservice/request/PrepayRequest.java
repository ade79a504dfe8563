package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

/**
 * A wrapper for the prepaid value request
 */
public final class PrepayRequest {
    @SerializedName("user_id")      int userId;
    @SerializedName("auth_token")   String authToken;
    @SerializedName("type")         String type;
    @SerializedName("prepay_value") int prepayValue;
    @SerializedName("method")       String method;

    /**
     * Base constructor
     *
     * @param userId - integer user ID
     * @param authToken - session token
     * @param type - request type
     * @param method - payment method
     */
    public PrepayRequest(int userId, String authToken, String type, String method) {
        this.userId = userId;
        this.authToken = authToken;
        this.type = type;
        // This constructor always sets zero. Since the field is a primitive int, "prepay_value": 0
        // is still present in the JSON.
        this.prepayValue = 0;
        this.method = method;
    }
}
