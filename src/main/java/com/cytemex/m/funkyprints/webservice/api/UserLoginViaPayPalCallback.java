/*
 * Starts a PayPal login from LoginActivity. When the server answers with status 0 and a loginUrl,
 * it opens WebPayPalActivity on that URL for a result. Any other status, or a failed request,
 * shows an error on the login screen instead.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.content.Intent;
import android.util.Log;

import com.cytemex.m.funkyprints.ui.login.LoginActivity;
import com.cytemex.m.funkyprints.ui.login.WebPayPalActivity;
import com.cytemex.app.funkyprints.webservice.response.PayPalLoginResponse;

import io.reactivex.observers.DisposableObserver;

public final class UserLoginViaPayPalCallback extends DisposableObserver<PayPalLoginResponse> {
    final LoginActivity loginActivity;
    final PrintApiClient printApiClient;

    public UserLoginViaPayPalCallback(final PrintApiClient printApiClient, final LoginActivity loginActivity) {
        this.printApiClient = printApiClient;
        this.loginActivity = loginActivity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(final PayPalLoginResponse payPalLoginResponse) {
        // Only status 0 uses loginUrl; other codes never read it.
        if (payPalLoginResponse.serverCommunication.statusCode == 0) {
            Log.e("PayPal Url", payPalLoginResponse.loginUrl);
            final Intent intent = new Intent(this.loginActivity, WebPayPalActivity.class);
            intent.putExtra("Url", payPalLoginResponse.loginUrl);
            // startActivityForResult with LoginActivity.REQUEST_PAYPAL sends the web screen's
            // result back to LoginActivity under that request code.
            this.loginActivity.startActivityForResult(intent, LoginActivity.REQUEST_PAYPAL);
        }
        else {
            this.loginActivity.showError("Failed to Login with PayPal");
        }
    }

    @Override
    public void onError(final Throwable t) {
        t.printStackTrace();
        // Transport failures show "Server Error", while a nonzero status shows the PayPal-specific
        // message.
        this.loginActivity.showError("Server Error");
    }
}
