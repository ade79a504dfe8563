package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

/**
 * Body of DeleteBasketLineBook, which deletes a photobook's line from the basket; no call adds a
 * line with it. productTypeId is fixed at 106, and this class defines no equals or hashCode.
 */
public final class AddBasketLineRequest {

    public AddBasketLineRequest(long lineItemId, int userId, String authToken,
                                JSONArray deliveryAddress) {
        this.lineItemId = lineItemId;
        this.userId = userId;
        this.authToken = authToken;
        this.productTypeId = 106;
        this.deliveryAddress = deliveryAddress;
    }

    @SerializedName("line_item_id")
    long lineItemId;

    @SerializedName("user_id")
    int userId;

    @SerializedName("auth_token")
    String authToken;

    @SerializedName("product_type_id")
    int productTypeId;

    @SerializedName("delivery_address")
    JSONArray deliveryAddress;

}
