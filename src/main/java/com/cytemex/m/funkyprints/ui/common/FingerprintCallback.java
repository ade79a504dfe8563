/*
 * Turns fingerprint authentication events into long toasts and, on success, hands control to the
 * hosting activity. A RegisterActivity only gets its onFingerprintSuccess hook. Any other activity
 * starts a login built from the saved "EMAIL" preference and the "PASS" preference passed through
 * PasswordCipher.decrypt, and a LoginActivity then also gets its hook. The activity is fixed at
 * construction, while dialog is a public field that callers must assign before a success arrives.
 */
package com.cytemex.m.funkyprints.ui.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.cytemex.m.funkyprints.ui.login.LoginActivity;
import com.cytemex.m.funkyprints.ui.login.RegisterActivity;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.cytemex.app.funkyprints.webservice.request.UserLogin;

@TargetApi(value = Build.VERSION_CODES.M)
public final class FingerprintCallback extends FingerprintManager.AuthenticationCallback {


    public Activity activity;

    public CancellationSignal cancellationSignal;

    public Dialog dialog;

    public FingerprintCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAuthenticationError(int errMsgId, final CharSequence errString) {
        // The system's error text goes on its own line below the fixed heading.
        Toast.makeText(activity, "Authentication error\n" + errString, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onAuthenticationFailed() {
        Toast.makeText(activity, "Authentication failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
        Toast.makeText(activity, helpString, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Toast.makeText(activity, "Successfully Logged in with Fingerprint", Toast.LENGTH_LONG).show();
        // The register branch never reaches the login call.
        if (activity instanceof RegisterActivity) {
            ((RegisterActivity)activity).onFingerprintSuccess();
        } else {
            // Missing preferences fall back to empty strings, so the login is still sent.
            new PrintApiClient().login(new UserLogin(PreferenceManager.getDefaultSharedPreferences(activity).getString("EMAIL", ""), PasswordCipher.decrypt(PreferenceManager.getDefaultSharedPreferences(activity).getString("PASS", ""))), activity, 1);
            if (activity instanceof LoginActivity)
                ((LoginActivity) activity).onFingerprintSuccess();
        }
        // This runs after every success branch with no null check, so a null dialog throws here.
        dialog.dismiss();
    }

}
