package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

import lombok.EqualsAndHashCode;

/**
 * Equality covers all three fields; ServerCommunication has no equals, so it compares by identity
 * unless both are null.
 */
@EqualsAndHashCode
public final class AddToBasketResponse {

    @c_2( a = "order_id" )
    public int orderId;
    @c_2( a = "order_reference" )
    public String orderReference;
    @c_2( a = "server_communication" )
    public ServerCommunication serverCommunication;

    // Labels follow the JSON keys.
    @Override
    public String toString() {
        return "AddToBasketResponse(order_id=" + orderId + ", order_reference=" + orderReference
                + ", server_communication=" + serverCommunication + ")";
    }
}
