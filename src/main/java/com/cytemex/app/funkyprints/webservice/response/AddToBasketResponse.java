/*
 * Gson fills this holder from the add-to-basket reply using the serialized names; if a key is
 * absent, orderId stays 0 and the other fields stay null.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;

/**
 * Lombok builds equals and hashCode from all three fields, but ServerCommunication defines
 * neither, so that field compares by identity.
 */
@EqualsAndHashCode
public final class AddToBasketResponse {

    @SerializedName("order_id")
    public int orderId;
    @SerializedName("order_reference")
    public String orderReference;
    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;

    // Labels follow the JSON keys.
    @Override
    public String toString() {
        return "AddToBasketResponse(order_id=" + orderId + ", order_reference=" + orderReference
                + ", server_communication=" + serverCommunication + ")";
    }
}
