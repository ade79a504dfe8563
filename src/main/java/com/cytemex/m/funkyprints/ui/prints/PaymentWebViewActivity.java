package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

// SKELETON: to be completed by its area
public class PaymentWebViewActivity extends AppCompatActivity {
    WebView webView;
    boolean firstPageLoad = true;
    void handlePaymentSuccess(String orderRef) {}
    void onPageLoaded() {}
}
