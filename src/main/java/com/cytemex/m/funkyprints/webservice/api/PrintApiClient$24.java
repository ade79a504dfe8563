package com.cytemex.m.funkyprints.webservice.api;

import android.content.Intent;
import android.util.Log;

import com.cytemex.m.funkyprints.ui.login.LoginActivity;
import com.cytemex.m.funkyprints.ui.login.WebPayPalActivity;
import com.cytemex.app.funkyprints.webservice.response.PayPalLoginResponse;

import a.a.f.a_2;

public final class PrintApiClient$24 extends a_2<PayPalLoginResponse> {
    final LoginActivity loginActivity;
    final PrintApiClient printApiClient;

    public PrintApiClient$24(final PrintApiClient printApiClient, final LoginActivity loginActivity) {
        this.printApiClient = printApiClient;
        this.loginActivity = loginActivity;
    }

    @Override
    public void d_() {
    }

    @Override
    public void a_(final PayPalLoginResponse payPalLoginResponse) {
        if (payPalLoginResponse.serverCommunication.statusCode == 0) {
            Log.e("PayPal Url", payPalLoginResponse.loginUrl);
            final Intent intent = new Intent(this.loginActivity, WebPayPalActivity.class);
            intent.putExtra("Url", payPalLoginResponse.loginUrl);
            this.loginActivity.startActivityForResult(intent, 4);
        }
        else {
            this.loginActivity.showError("Failed to Login with PayPal");
        }
    }

    @Override
    public void a(final Throwable t) {
        t.printStackTrace();
        this.loginActivity.showError("Server Error");
    }
}
