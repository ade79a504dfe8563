package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

/**
 * This is the reply of payvzero in PaymentApi, and both fields are strings.
 */
public final class OrderMessage {

    @c_2(a = "order_ref")
    public String orderRef;
    @c_2(a = "message")
    public String message;
}
