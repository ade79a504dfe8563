package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.app.AppCompatActivity;
import com.braintreepayments.api.BraintreeFragment;
import com.cytemex.app.funkyprints.webservice.response.BasketResponse;
import com.google.firebase.analytics.FirebaseAnalytics;

// SKELETON: to be completed by its area
public class BasketActivity extends AppCompatActivity {
    public String paymentToken;
    public BraintreeFragment braintreeFragment;
    public double totalPrice;
    public double postage;
    public FirebaseAnalytics firebaseAnalytics;
    public void showBasket(BasketResponse response) {}
    public void showEmptyBasket(String message) {}
    public void onBasketLoadFailed() {}
    public void reloadBasket() {}
}
