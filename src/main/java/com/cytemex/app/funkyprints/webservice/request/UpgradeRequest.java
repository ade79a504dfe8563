package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * A data object for a delivery upgrade request
 */
@Data
public final class UpgradeRequest {
    /**
     * The field is an int, so the value goes out as a JSON number, not a boolean.
     */
    @SerializedName("has_selected")      private final int  hasSelected;
    @SerializedName("upgrade_option_id") private final int  upgradeOptionId;
    @SerializedName("product_type_id")   private final int  productTypeId;
    @SerializedName("user_id")           private final int  userId;
    @SerializedName("auth_token")        private final String authToken;
    @SerializedName("delivery_address")  private final AddressRequest deliveryAddress;

    /**
     * Constructor for the request object
     *
     * @param hasSelected - has an upgrade been selected
     * @param userId - the integer user ID
     * @param authToken - the session token value
     * @param deliveryAddress - the address for delivery
     */
    public UpgradeRequest(int hasSelected, int userId, String authToken, AddressRequest deliveryAddress) {
        // The explicit constructor stops @Data generating its own, so callers supply four values
        // and the other two are fixed here.
        this.hasSelected     = hasSelected;                 // whether an upgrade is selected
        // Every request carries upgrade_option_id 1 and product_type_id 105. The fields are final
        // with no other constructor, so callers cannot change them.
        this.upgradeOptionId = 1;                           // fixed upgrade option
        this.productTypeId   = 105;                         // product ID
        this.userId          = userId;                      // the user ID
        this.authToken       = authToken;                   // the session token
        this.deliveryAddress = deliveryAddress;             // address to be used
    }

    // Uses the JSON keys as labels
    @Override
    public final String toString() {
        return "UpgradeRequest(has_selected=" + hasSelected + ", upgrade_option_id=" + upgradeOptionId
                + ", product_type_id=" + productTypeId + ", user_id=" + userId + ", auth_token=" + authToken
                + ", delivery_address=" + deliveryAddress + ")";
    }
}
