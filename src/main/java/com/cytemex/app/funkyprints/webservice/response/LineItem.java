/*
 * One priced line of a print item: id, quantity, size name, image URL, price and discount, each
 * filled by Gson from its line_item_ key.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class LineItem {

    @SerializedName("line_item_discount")
    public double lineItemDiscount;
    @SerializedName("line_item_id")
    public int lineItemId;
    @SerializedName("line_item_image_url")
    public String lineItemImageUrl;
    @SerializedName("line_item_price")
    public double lineItemPrice;
    @SerializedName("line_item_quantity")
    public int lineItemQuantity;
    @SerializedName("line_item_size_name")
    public String lineItemSizeName;
}
