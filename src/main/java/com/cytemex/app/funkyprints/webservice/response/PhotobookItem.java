package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

public final class PhotobookItem {

    @c_2( a = "delivery_address" )
    public DeliveryAddress deliveryAddress;

    @c_2( a = "image_items" )
    public ImageItem[] imageItems;

    @c_2( a = "line_item_id" )
    public int lineItemId;
    /**
     * Money amounts are doubles, and 0.1 + 0.2 gives 0.30000000000000004, so round before showing
     * or comparing.
     */
    @c_2( a = "order_item_discount" )
    public double orderItemDiscount;
    @c_2( a = "order_item_postage" )
    public double orderItemPostage;
    @c_2( a = "order_item_price" )
    public double orderItemPrice;
}
