/*
 * Reply of the payvzero payment call: an order reference and a message string.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class OrderMessage {

    @SerializedName("order_ref")
    public String orderRef;
    @SerializedName("message")
    public String message;
}
