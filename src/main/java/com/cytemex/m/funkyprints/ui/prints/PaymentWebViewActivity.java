package com.cytemex.m.funkyprints.ui.prints;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.cytemex.m.funkyprints.R;

import java.nio.charset.StandardCharsets;

/**
 * Shows the card payment page (extra "html", from payment1.svc/pay). PaymentWebViewClient
 * watches where the page leads; a paid basket returns RESULT_OK with "OrderNumber" to the basket.
 */
public class PaymentWebViewActivity extends AppCompatActivity {
    WebView webView;
    boolean firstPageLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web_view);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        String html = getIntent().getStringExtra("html");
        // a blank page first; once it has loaded, the client loads the payment page itself
        webView.setWebViewClient(new PaymentWebViewClient(this, "data:text/html;charset=utf-8;base64,"
                + Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        webView.loadUrl("about:blank");
    }

    void handlePaymentSuccess(String orderRef) {
        Intent data = new Intent();
        data.putExtra("OrderNumber", orderRef);
        setResult(RESULT_OK, data);
        finish();
    }

    void onPageLoaded() {
        findViewById(R.id.payment_progress).setVisibility(View.GONE);
    }
}
