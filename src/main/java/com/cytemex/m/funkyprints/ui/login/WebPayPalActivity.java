/*
 * Shows the sign-in page in a WebView with JavaScript enabled and checks every navigation for the
 * return address instead of loading it. Any other URL loads as usual.
 */
package com.cytemex.m.funkyprints.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytemex.m.funkyprints.R;

/**
 * PayPal's sign-in page ("Url"). It ends at https://localhost/paypal-return, which carries the
 * PayPal email (RESULT_OK with extra "Email") or cancel=1.
 */
public class WebPayPalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_paypal);
        WebView webView = findViewById(R.id.paypal_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // The host must be exactly localhost and the path must start with /paypal-return.
                // Anything else returns false so the WebView follows it.
                if (!"localhost".equals(uri.getHost()) || !uri.getPath().startsWith("/paypal-return"))
                    return false;
                String email = uri.getQueryParameter("social_media_email");
                // OK is set only when there is no cancel parameter and social_media_email is
                // non-empty. Otherwise the activity finishes with no result set, which its caller
                // receives as RESULT_CANCELED.
                if (uri.getQueryParameter("cancel") == null && email != null && !email.isEmpty())
                    setResult(RESULT_OK, new Intent().putExtra("Email", email));
                finish();
                // Returning true keeps the WebView from loading the return URL.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("Url"));
    }
}
