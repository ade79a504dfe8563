// Stand-in for Braintree's PayPal (payment service, not rebuilt): records the request and reports that the buyer left PayPal without paying.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {
    /** Braintree's request code for PayPal. */
    private static final int REQUEST_CODE = 13591;

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        fragment.payPalRequests.add(request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.activity instanceof BraintreeCancelListener) {
                ((BraintreeCancelListener) fragment.activity).onCancel(REQUEST_CODE);
            }
        });
    }
}
