/*
 * Request body for creating an order from basket line ids, an auth token, a user id and an
 * AddressRequest, which Gson writes as a nested address object. The id list is stored as given,
 * and this class defines no equals or hashCode.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CreateOrderRequest {

    //submit create order object
    public CreateOrderRequest(String authToken, List<Long> orderLineItemIds, int userId, AddressRequest address) {
        this.authToken = authToken;
        this.orderLineItemIds = orderLineItemIds;
        this.userId = userId;
        this.address = address;
    }

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("order_line_item_id")
    private List<Long> orderLineItemIds;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("address")
    private AddressRequest address;


}
