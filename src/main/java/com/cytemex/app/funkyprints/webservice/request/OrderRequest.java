package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

/**
 * A data object for the order request
 */
public final class OrderRequest {
    @SerializedName("auth_token") private String authToken;
    @SerializedName("order_ref")  private String orderRef;
    /**
     * This is a boxed Long, unlike the int user IDs elsewhere. With Gson's defaults a null userId
     * is dropped from the JSON rather than sent as 0.
     */
    @SerializedName("user_id")    private Long userId;

    /**
     * Main constructor for initialisation from here
     *
     * @param authToken - session token value
     * @param orderRef - unique order reference value
     * @param userId - the user ID
     */
    public OrderRequest(String authToken, String orderRef, Long userId) {
        this.authToken = authToken;
        this.orderRef = orderRef;
        this.userId = userId;
    }
}
