package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

/**
 * Unlike PhotobookItem, this has no lineItemId of its own; line ids live in each LineItem of
 * lineItems.
 */
public final class PhotoprintItem {

    @c_2( a = "basket_thumbnail_url" )
    public String basketThumbnailUrl;

    @c_2( a = "delivery_address" )
    public DeliveryAddress deliveryAddress;

    @c_2( a = "line_items" )
    public LineItem[] lineItems;

    @c_2( a = "order_item_discount" )
    public double orderItemDiscount;
    @c_2( a = "order_item_postage" )
    public double orderItemPostage;
    @c_2( a = "order_item_price" )
    public double orderItemPrice;
    @c_2( a = "upgrade_option" )
    public UpgradeOption upgradeOption;
}
