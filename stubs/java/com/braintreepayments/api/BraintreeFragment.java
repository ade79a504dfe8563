// Stand-in for Braintree's BraintreeFragment (payment service, not rebuilt; never completes a payment): ties a checkout to its activity.
package com.braintreepayments.api;

import android.app.Activity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.PayPalRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BraintreeFragment {
    final Activity activity;
    final List<PayPalRequest> payPalRequests = new ArrayList<>();

    private BraintreeFragment(Activity activity) {
        this.activity = activity;
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (authorization == null || authorization.isEmpty()) {
            throw new InvalidArgumentException("Authorization must not be empty");
        }
        return new BraintreeFragment(activity);
    }

    /** The requests handed to PayPal.requestOneTimePayment, oldest first. */
    public List<PayPalRequest> getPayPalRequests() {
        return Collections.unmodifiableList(payPalRequests);
    }
}
