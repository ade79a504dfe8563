/*
 * Carries the fields of a JSON request about one basket line item, with field names mapped to
 * snake_case keys by Gson's SerializedName. The two constructors set different fields: one fills
 * in an existing delivery address, the other a line item ID.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

public final class LineItemRequest {

    @SerializedName("user_id")               int     userId;
    @SerializedName("auth_token")            String  authToken;
    @SerializedName("product_type_id")       int     productTypeId;
    @SerializedName("line_item_id")          long    lineItemId;
    @SerializedName("new_delivery_address")  AddressRequest newDeliveryAddress;
    @SerializedName("existing_delivery_address") AddressRequest existingDeliveryAddress;


    /**
     * Leaves lineItemId at its default of 0, since this constructor has no line item to name.
     */
    public LineItemRequest(int userId, String authToken, int productTypeId, AddressRequest existingDeliveryAddress, AddressRequest newDeliveryAddress) {
        this.userId = userId;
        this.authToken = authToken;
        this.productTypeId = productTypeId;
        this.existingDeliveryAddress = existingDeliveryAddress;
        this.newDeliveryAddress = newDeliveryAddress;
    }

    /**
     * Leaves existingDeliveryAddress null, so only newDeliveryAddress carries an address.
     */
    public LineItemRequest(int userId, String authToken, int productTypeId, long lineItemId, AddressRequest newDeliveryAddress) {
        this.userId = userId;
        this.authToken = authToken;
        this.productTypeId = productTypeId;
        this.lineItemId = lineItemId;
        this.newDeliveryAddress = newDeliveryAddress;
    }
}
