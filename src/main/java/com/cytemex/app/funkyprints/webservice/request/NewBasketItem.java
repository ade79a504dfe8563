/*
 * Builds the request body that adds an item to the basket: user credentials, product type,
 * address, and an array of NewBasketImage entries. Gson writes them as nested JSON.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import lombok.Data;

@Data
public final class NewBasketItem {
    @SerializedName("user_id")             private final int userId;
    @SerializedName("auth_token")          private final String authToken;
    @SerializedName("product_type_id")     private final int productTypeId;
    @SerializedName("address_id")          private final int addressId;
    @SerializedName("delivery_address")    private final AddressRequest deliveryAddress;
    /**
     * The array is public as well as getter-backed, and the final modifier fixes only the
     * reference, so elements can still be replaced.
     */
    @SerializedName("image_items")         public final NewBasketImage[] imageItems;

    // Uses the JSON keys as labels
    @Override
    public final String toString() {
        // deepToString prints each image through its own toString and prints "null" for a null
        // array.
        return "NewBasketItem(user_id=" + userId + ", auth_token=" + authToken + ", product_type_id=" + productTypeId
                + ", address_id=" + addressId + ", delivery_address=" + deliveryAddress + ", image_items="
                + Arrays.deepToString(imageItems) + ")";
    }
}
