package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

public final class LineItem {

    @c_2( a = "line_item_discount" )
    public double lineItemDiscount;
    @c_2( a = "line_item_id" )
    public int lineItemId;
    @c_2( a = "line_item_image_url" )
    public String lineItemImageUrl;
    @c_2( a = "line_item_price" )
    public double lineItemPrice;
    /**
     * An int left at 0 when never assigned, so zero need not mean an empty line.
     */
    @c_2( a = "line_item_quantity" )
    public int lineItemQuantity;
    @c_2( a = "line_item_size_name" )
    public String lineItemSizeName;
}
