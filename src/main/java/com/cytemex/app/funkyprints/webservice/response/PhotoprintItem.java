/*
 * One print order in a basket: a thumbnail, a delivery address, an array of LineItem entries,
 * item-level price, postage and discount, and the upgrade choice.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class PhotoprintItem {

    @SerializedName("basket_thumbnail_url")
    public String basketThumbnailUrl;

    @SerializedName("delivery_address")
    public DeliveryAddress deliveryAddress;

    @SerializedName("line_items")
    public LineItem[] lineItems;

    @SerializedName("order_item_discount")
    public double orderItemDiscount;
    @SerializedName("order_item_postage")
    public double orderItemPostage;
    @SerializedName("order_item_price")
    public double orderItemPrice;
    /**
     * Null when the JSON has no upgrade_option object.
     */
    @SerializedName("upgrade_option")
    public UpgradeOption upgradeOption;
}
