package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

public final class BasketResponse {

    @c_2( a = "basket_postage_cost" )
    public double basketPostageCost;

    @c_2( a = "order_ref" )
    public String orderRef;

    /**
     * Either array is null until assigned, so check both before iterating.
     */
    @c_2( a = "photobooks" )
    public PhotobookItem[] photobooks;

    @c_2( a = "photoprints" )
    public PhotoprintItem[] photoprints;

    @c_2( a = "server_communication" )
    public ServerCommunication serverCommunication;
}
