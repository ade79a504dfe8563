// Stand-in for Braintree's PaymentMethodNonce (payment service, not rebuilt; the stand-in never creates one).
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {
    public abstract String getNonce();
}
