/*
 * Routes the result of an account registration to RegisterActivity. It branches on
 * serverCommunication.statusCode: 0 passes the whole LoginResponse to onRegistered, and 1745 shows
 * a fixed account-exists dialog. Any other code shows the server's msgForUser. A failed request
 * only shows a generic server-error warning.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.support.v7.app.AlertDialog;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.ImageUtils;
import com.cytemex.m.funkyprints.ui.login.RegisterActivity;
import com.cytemex.app.funkyprints.webservice.response.LoginResponse;

import io.reactivex.observers.DisposableObserver;

public final class RegisterCallback extends DisposableObserver<LoginResponse> {
    final PrintApiClient printApiClient;
    final RegisterActivity registerActivity;

    public RegisterCallback(PrintApiClient printApiClient, RegisterActivity registerActivity) {
        super();
        this.printApiClient = printApiClient;
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(LoginResponse response){
        // Only status 0 completes registration; every other code leaves the user on the form.
        if(response.serverCommunication.statusCode == 0) {
            registerActivity.onRegistered(response);
        }
        else if (response.serverCommunication.statusCode == 1745) {
            // Code 1745 gets its own fixed message and title, independent of anything the server
            // sends.
            new AlertDialog.Builder(registerActivity,
                    R.style.DialogTheme)
                    .setTitle(R.string.Warning)
                    .setMessage("Account already exists, try again")
                    .setNegativeButton("Ok", null)
                    .show();
        }
        else {
            // The server-supplied msgForUser is shown as it arrives.
            ImageUtils.showWarningDialog(registerActivity, response.serverCommunication.msgForUser);
        }
    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
        // Network and parsing failures all give the same generic message; the exception is only
        // printed.
        ImageUtils.showWarningDialog(registerActivity, "Server Error");
    }
}
