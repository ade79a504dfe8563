/*
 * One book in a basket: its delivery address, its images, and the item's price, postage and
 * discount; unlike a print item, it has a single lineItemId and no LineItem array.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class PhotobookItem {

    @SerializedName("delivery_address")
    public DeliveryAddress deliveryAddress;

    @SerializedName("image_items")
    public ImageItem[] imageItems;

    @SerializedName("line_item_id")
    public int lineItemId;
    @SerializedName("order_item_discount")
    public double orderItemDiscount;
    @SerializedName("order_item_postage")
    public double orderItemPostage;
    @SerializedName("order_item_price")
    public double orderItemPrice;
}
