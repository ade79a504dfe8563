/*
 * Describes one image line inside a new basket item: its index, barcode, name, size and quantity.
 * Gson serialises it under the keys given.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok generates a five-argument constructor in field order, plus getters, equals and hashCode.
 */
@Data
public final class NewBasketImage {
    @SerializedName("image_index")   private final int imageIndex;
    @SerializedName("image_barcode") private final String imageBarcode;
    @SerializedName("image_name")    private final String imageName;
    @SerializedName("size_id")       private final int sizeId;
    @SerializedName("quantity")      private final int quantity;

    // Uses the JSON keys as labels
    @Override
    public final String toString() {
        return "NewBasketImage(image_index=" + imageIndex + ", image_barcode=" + imageBarcode + ", image_name="
                + imageName + ", size_id=" + sizeId + ", quantity=" + quantity + ")";
    }
}
