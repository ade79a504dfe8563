/*
 * Handles the reply to a password change made from ChangePasswordActivity. On status 0 it shows a
 * success toast and finishes the activity. A nonzero status logs the server error and calls
 * onPasswordChangeFailed. A failed request logs the exception and calls onPasswordChangeFailed as
 * well.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.util.Log;
import android.widget.Toast;

import com.cytemex.m.funkyprints.ui.home.ChangePasswordActivity;
import com.cytemex.app.funkyprints.webservice.response.PasswordUpdateResponse;

import io.reactivex.observers.DisposableObserver;

public final class UpdatePasswordCallback extends DisposableObserver<PasswordUpdateResponse> {
    final ChangePasswordActivity changePasswordActivity;
    final PrintApiClient printApiClient;

    public UpdatePasswordCallback(final PrintApiClient printApiClient, final ChangePasswordActivity changePasswordActivity) {
        this.printApiClient = printApiClient;
        this.changePasswordActivity = changePasswordActivity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(final PasswordUpdateResponse passwordUpdateResponse) {
        // Any code other than 0 counts as failure.
        if (passwordUpdateResponse.serverCommunication.statusCode != 0) {
            Log.e("ERROR", passwordUpdateResponse.serverCommunication.serverError);
            this.changePasswordActivity.onPasswordChangeFailed();
        }
        else {
            Log.e("SUCCESS", "Status Code: " + passwordUpdateResponse.serverCommunication.statusCode);
            Toast.makeText(this.changePasswordActivity, "You have successfully changed your Password", Toast.LENGTH_SHORT).show();
            // finish() is reached only on status 0. Both failure routes leave the screen open for
            // another try.
            this.changePasswordActivity.finish();
        }
    }

    @Override
    public void onError(final Throwable t) {
        Log.e("Error", t.toString());
        this.changePasswordActivity.onPasswordChangeFailed();
    }
}
