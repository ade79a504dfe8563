/*
 * Current basket as returned by BasketApi.GetBasket: the postage for the whole basket, an order
 * reference, arrays of book and print items, and the status block.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class BasketResponse {

    @SerializedName("basket_postage_cost")
    public double basketPostageCost;

    @SerializedName("order_ref")
    public String orderRef;

    @SerializedName("photobooks")
    public PhotobookItem[] photobooks;

    @SerializedName("photoprints")
    public PhotoprintItem[] photoprints;

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;
}
