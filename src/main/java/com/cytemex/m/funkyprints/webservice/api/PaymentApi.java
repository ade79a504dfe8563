package com.cytemex.m.funkyprints.webservice.api;

import com.cytemex.app.funkyprints.webservice.request.PrepayRequest;
import com.cytemex.app.funkyprints.webservice.request.TokenBody;
import com.cytemex.app.funkyprints.webservice.request.TokenNonce;
import com.cytemex.app.funkyprints.webservice.response.OrderMessage;
import com.cytemex.app.funkyprints.webservice.response.PaymentTokenResponse;

import e.c.a_2;
import e.c.k;
import e.c.o;

import io.reactivex.Observable;

import okhttp3.ac;

public interface PaymentApi {

    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    @o(a = "payment1.svc/GetPaymentToken")
    Observable<PaymentTokenResponse> getPaymentToken(@a_2 PrepayRequest prepayRequest);

    /**
     * Returns OrderMessage, while creditCardPayment returns ac instead.
     */
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    @o(a = "payment1.svc/payvzero")
    Observable<OrderMessage> payPalPayment(@a_2 TokenNonce vZeroToken);

    /**
     * Asks for text/html, not JSON, and returns ac rather than a mapped reply type.
     */
    @k(a = {"Accept: text/html", "App-Version: 1.0"})
    @o(a = "payment1.svc/pay")
    Observable<ac> creditCardPayment(@a_2 TokenBody vZeroToken);
}
