/*
 * Immutable body for removing images from a basket line, holding line id, user id, auth token, a
 * JSONArray of image items and a product type the constructor fixes at 105. equals and hashCode
 * cover all five fields, including the constant, comparing the token and the array null-safely.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public final class DeleteBasketImageRequest {

    //submit delete from basket object
    public DeleteBasketImageRequest(
            long lineItemId, int userId, String authToken, JSONArray imageItems) {
        this.lineItemId = lineItemId;
        this.userId = userId;
        this.authToken = authToken;
        // The product type is not a parameter, so every instance sends 105 as product_type_id.
        this.productTypeId = 105;
        this.imageItems = imageItems;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DeleteBasketImageRequest)) return false;
        DeleteBasketImageRequest other = (DeleteBasketImageRequest) o;
        if (this.lineItemId != other.lineItemId) return false;
        if (this.userId != other.userId) return false;
        Object this$authToken = this.authToken;
        Object other$authToken = other.authToken;
        if (this$authToken == null ? other$authToken != null : !this$authToken.equals(other$authToken)) return false;
        if (this.productTypeId != other.productTypeId) return false;
        Object this$imageItems = this.imageItems;
        Object other$imageItems = other.imageItems;
        if (this$imageItems == null ? other$imageItems != null : !this$imageItems.equals(other$imageItems)) return false;
        return true;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        long $lineItemId = this.lineItemId;
        // Reduces the 64-bit line id to an int by XORing its high 32 bits into the low 32: id 5
        // adds 5, while 2^32 + 5 gives high half 1, 1 XOR 5 = 4 after the int cast.
        result = result * PRIME + (int) ($lineItemId >>> 32 ^ $lineItemId);
        result = result * PRIME + this.userId;
        Object $authToken = this.authToken;
        result = result * PRIME + ($authToken == null ? 43 : $authToken.hashCode());
        result = result * PRIME + this.productTypeId;
        Object $imageItems = this.imageItems;
        result = result * PRIME + ($imageItems == null ? 43 : $imageItems.hashCode());
        return result;
    }

    public String toString() {
        return "DeleteBasketImageRequest(line_item_id=" + this.lineItemId + ", user_id=" + this.userId + ", auth_token=" + this.authToken + ", product_type_id=" + this.productTypeId + ", image_items=" + this.imageItems + ")";
    }

    @SerializedName("line_item_id")
    private final long lineItemId;
    @SerializedName("user_id")
    private final int userId;
    @SerializedName("auth_token")
    private final String authToken;
    @SerializedName("product_type_id")
    private final int productTypeId;
    @SerializedName("image_items")
    private final JSONArray imageItems;
}
