/*
 * Retrofit interface for the three payment1.svc calls: one fetches tokens and two submit payment.
 * All three return Observables, so a request is sent only when subscribed.
 */
package com.cytemex.m.funkyprints.webservice.api;

import com.cytemex.app.funkyprints.webservice.request.PrepayRequest;
import com.cytemex.app.funkyprints.webservice.request.TokenBody;
import com.cytemex.app.funkyprints.webservice.request.TokenNonce;
import com.cytemex.app.funkyprints.webservice.response.OrderMessage;
import com.cytemex.app.funkyprints.webservice.response.PaymentTokenResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PaymentApi {

    /**
     * One reply carries both token and vzeroClientToken, and either reads null if the server omits
     * its key.
     */
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    @POST("payment1.svc/GetPaymentToken")
    Observable<PaymentTokenResponse> getPaymentToken(@Body PrepayRequest prepayRequest);

    /**
     * Returns OrderMessage, while creditCardPayment returns ResponseBody instead.
     */
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    @POST("payment1.svc/payvzero")
    Observable<OrderMessage> payPalPayment(@Body TokenNonce tokenNonce);

    /**
     * Asks for text/html, not JSON, and returns ResponseBody rather than a mapped reply type.
     */
    @Headers({"Accept: text/html", "App-Version: 1.0"})
    @POST("payment1.svc/pay")
    Observable<ResponseBody> creditCardPayment(@Body TokenBody tokenBody);
}
