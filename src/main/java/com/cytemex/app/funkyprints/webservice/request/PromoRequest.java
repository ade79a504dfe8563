/*
 * Holds a promotion code request, made up of the user ID, auth token and code, for Gson
 * serialisation.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok makes the three-argument constructor in field order, plus getters, equals and hashCode.
 */
@Data
public final class PromoRequest {
    @SerializedName("user_id")
    private final int    userId;

    @SerializedName("auth_token")
    private final String authToken;

    @SerializedName("promotion_code")
    private final String promotionCode;

    // Uses the JSON keys as labels
    @Override
    public final String toString() {
        return "PromoRequest(user_id=" + userId + ", auth_token=" + authToken + ", promotion_code=" + promotionCode
                + ")";
    }
}
