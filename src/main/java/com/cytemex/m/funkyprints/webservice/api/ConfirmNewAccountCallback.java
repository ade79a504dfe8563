/*
 * Handles the reply to confirming a new account from the link-new screen. With a zero status code
 * it records a login analytics event for the login type, overwrites the session's user details
 * with the user in the response and finishes the screen with RESULT_OK. Any other status code
 * shows a create-account failure message, and a stream error shows a server error, leaving the
 * screen open.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.m.funkyprints.ui.login.LinkNewActivity;
import com.cytemex.app.funkyprints.webservice.response.LoginResponse;

import io.reactivex.observers.DisposableObserver;

public final class ConfirmNewAccountCallback extends DisposableObserver<LoginResponse> {
    final String loginType;
    final LinkNewActivity linkNewActivity;
    final PrintApiClient printApiClient;

    public ConfirmNewAccountCallback(final PrintApiClient printApiClient, final String loginType, final LinkNewActivity linkNewActivity) {
        this.printApiClient = printApiClient;
        this.loginType = loginType;
        this.linkNewActivity = linkNewActivity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(final LoginResponse loginResponse) {
        if (loginResponse.serverCommunication.statusCode == 0) {
            final Bundle params = new Bundle();
            params.putString("login_type", this.loginType);
            this.linkNewActivity.firebaseAnalytics.logEvent("login", params);
            // The session object is shared across the app, so these details replace whatever user
            // was stored before.
            PhotoBooksApp.getSession().userDetails = new UserDetails(loginResponse.user.userId, loginResponse.user.title,
                    loginResponse.user.firstName, loginResponse.user.lastName, loginResponse.user.email,
                    loginResponse.user.emailNewsletter, loginResponse.user.authToken, loginResponse.user.accountBalance,
                    loginResponse.user.avatar);
            this.linkNewActivity.setResult(Activity.RESULT_OK);
            this.linkNewActivity.finish();
        }
        else {
            this.linkNewActivity.showCreateAccountError("Failed to Create New Account");
        }
    }

    /**
     * onComplete does nothing, so the screen changes only here and in onNext.
     */
    @Override
    public void onError(final Throwable t) {
        Log.e("Error", t.toString());
        this.linkNewActivity.showCreateAccountError("Server Error");
    }
}
