// Stand-in for Braintree's BraintreeCancelListener (payment service, not rebuilt).
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {
    void onCancel(int requestCode);
}
