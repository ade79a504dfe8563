package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body for deleting a basket line; it sends a full AddressRequest as delivery_address and a fixed
 * productTypeId of 105.
 */
public final class DeleteBasketLineRequest {

    //submit delete from basket object
    public DeleteBasketLineRequest(
            long orderLineItemId, int userId, String authToken, AddressRequest deliveryAddress) {
        this.orderLineItemId = orderLineItemId;
        this.userId = userId;
        this.authToken = authToken;
        this.productTypeId = 105;
        this.deliveryAddress = deliveryAddress;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DeleteBasketLineRequest)) return false;
        DeleteBasketLineRequest other = (DeleteBasketLineRequest) o;
        if (this.orderLineItemId != other.orderLineItemId) return false;
        if (this.userId != other.userId) return false;
        Object this$authToken = this.authToken;
        Object other$authToken = other.authToken;
        if (this$authToken == null ? other$authToken != null : !this$authToken.equals(other$authToken)) return false;
        if (this.productTypeId != other.productTypeId) return false;
        Object this$deliveryAddress = this.deliveryAddress;
        Object other$deliveryAddress = other.deliveryAddress;
        // AddressRequest does not override equals, so this check passes only when both requests hold the
        // same AddressRequest object, not merely equal field values.
        if (this$deliveryAddress == null ? other$deliveryAddress != null : !this$deliveryAddress.equals(other$deliveryAddress)) return false;
        return true;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        long $orderLineItemId = this.orderLineItemId;
        // High 32 bits XOR low 32 bits, as in the other requests. The address part of the hash is
        // identity-based, since AddressRequest defines no hashCode.
        result = result * PRIME + (int) ($orderLineItemId >>> 32 ^ $orderLineItemId);
        result = result * PRIME + this.userId;
        Object $authToken = this.authToken;
        result = result * PRIME + ($authToken == null ? 43 : $authToken.hashCode());
        result = result * PRIME + this.productTypeId;
        Object $deliveryAddress = this.deliveryAddress;
        result = result * PRIME + ($deliveryAddress == null ? 43 : $deliveryAddress.hashCode());
        return result;
    }

    public String toString() {
        return "DeleteBasketLineRequest(order_line_item_id=" + this.orderLineItemId + ", user_id=" + this.userId + ", auth_token=" + this.authToken + ", product_type_id=" + this.productTypeId + ", delivery_address=" + this.deliveryAddress + ")";
    }

    @SerializedName("order_line_item_id")
    private final long orderLineItemId;
    @SerializedName("user_id")
    private final int userId;
    @SerializedName("auth_token")
    private final String authToken;
    @SerializedName("product_type_id")
    private final int productTypeId;
    @SerializedName("delivery_address")
    private final AddressRequest deliveryAddress;
}
