/*
 * Reply of UserApi.getHistoryOrders: a status block and an array of past orders, each summarised
 * by date, reference, postage and product cost.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class OrderHistoryResponse {

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;

    @SerializedName("history_product_orders")
    public OrderHistoryItem[] historyProductOrders;

    /**
     * orderDate keeps the raw string from the JSON, and nothing here parses it into a date.
     */
    public static final class OrderHistoryItem {

        @SerializedName("order_date")
        public String orderDate;
        @SerializedName("order_reference")
        public String orderReference;
        @SerializedName("total_postage_cost")
        public double totalPostageCost;
        @SerializedName("total_product_cost")
        public double totalProductCost;
    }
}
