package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

public final class OrderHistoryResponse {

    @c_2(a = "server_communication")
    public ServerCommunication serverCommunication;

    @c_2( a = "history_product_orders" )
    public OrderHistoryItem[] historyProductOrders;

    public static final class OrderHistoryItem {

        /**
         * Kept as a String with no parsing here; totals come as two separate doubles.
         */
        @c_2( a = "order_date" )
        public String orderDate;
        @c_2( a = "order_reference" )
        public String orderReference;
        @c_2( a = "total_postage_cost" )
        public double totalPostageCost;
        @c_2( a = "total_product_cost" )
        public double totalProductCost;
    }
}
