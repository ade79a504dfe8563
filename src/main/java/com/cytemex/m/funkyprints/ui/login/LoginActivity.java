/*
 * Collects a login in several ways that all lead to the same end. Email and password, or the
 * credentials saved for PIN login, go through LoginPresenter. Facebook goes through its SDK and a
 * callback manager, and PayPal through the shared API client. Registering, the PIN pad and account
 * linking run as child activities started for a result. While a request runs, showProgress swaps
 * the form for a spinner, and onCancel swaps it back. A successful password login saves the email
 * and the encrypted password in default shared preferences, and that saved email is what shows the
 * PIN and fingerprint buttons.
 */
package com.cytemex.m.funkyprints.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.app.funkyprints.webservice.request.UserLogin;
import com.cytemex.app.funkyprints.webservice.response.FacebookLoginResponse;
import com.cytemex.app.funkyprints.webservice.response.UserResponse;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.FingerprintCallback;
import com.cytemex.m.funkyprints.ui.common.PasswordCipher;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.observers.DisposableObserver;

import java.util.Arrays;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The login screen, started for a result: it finishes with RESULT_OK once the session holds the
 * user, whichever way they logged in (password, PIN, fingerprint, Facebook, PayPal, registering).
 */
public class LoginActivity extends AppCompatActivity implements LoginView {

    /**
     * onActivityResult tells these codes apart. REQUEST_LINK is used for both link screens, and a
     * REQUEST_PAYPAL result carries the PayPal email.
     */
    public static final int REQUEST_REGISTER = 1, REQUEST_PIN = 2, REQUEST_LINK = 3, REQUEST_PAYPAL = 4;

    Button mLoginButton;
    Button mRegisterButton;
    EditText mEmailInput;
    EditText mPasswordInput;
    ProgressBar mProgressBar;
    LinearLayout mNormalLoginLayout;
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Created in onCreate. onDestroy disposes its disposable when one is set, ending a pending
     * login before the activity goes away.
     */
    LoginPresenter presenter;
    private CallbackManager callbackManager;
    private Unbinder unbinder;
    /**
     * The password typed for the login in progress. showUser saves it only when it is non-null,
     * and showError clears it, so a failed attempt leaves nothing to store.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        presenter = new LoginPresenter(this);
        // Facebook's result comes back through onActivityResult, which forwards every result to
        // this manager.
        callbackManager = new CallbackManagerImpl();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

        mRegisterButton.setOnClickListener(v -> startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER));
        findViewById(R.id.login_facebook).setOnClickListener(v -> LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email")));
        findViewById(R.id.login_paypal).setOnClickListener(v -> {
            // Progress is shown first, so showError can restore the form through onCancel if the
            // request fails.
            showProgress();
            PhotoBooksApp.getApiClient().loginViaPayPal("{}", this);
        });
        findViewById(R.id.login_pin).setOnClickListener(v -> startActivityForResult(new Intent(this, PinActivity.class), REQUEST_PIN));
        findViewById(R.id.login_fingerprint).setOnClickListener(v -> {
            // fingerprint() both checks the device and starts listening. A null result means there
            // is no sensor or no enrolled finger, and only then is an error shown.
            if (fingerprint(this) == null)
                showError("No fingerprint is set up on this device");
        });
        // PIN and fingerprint log in with the credentials of the last password login.
        int saved = prefs().contains("EMAIL") ? View.VISIBLE : View.GONE;
        findViewById(R.id.login_pin).setVisibility(saved);
        findViewById(R.id.login_fingerprint).setVisibility(saved);
    }

    @Override
    protected void onDestroy() {
        // The presenter's request is disposed before ButterKnife releases the views.
        if (presenter.disposable != null)
            presenter.disposable.dispose();
        unbinder.unbind();
        super.onDestroy();
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    void performLogin() {
        // The password is kept exactly as typed, so that is what showUser encrypts. Only the email
        // is trimmed.
        password = mPasswordInput.getText().toString();
        showProgress();
        // The second argument is 0 here and 2 for the PIN login in onActivityResult. The presenter
        // reads it.
        presenter.login(new UserLogin(mEmailInput.getText().toString().trim(), password), 0);
    }

    void showProgress() {
        ((TextView) findViewById(R.id.login_error)).setText("");
        mNormalLoginLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /** Shows the fingerprint dialog and listens to the sensor; null when no fingerprint is enrolled. */
    public static FingerprintCallback fingerprint(Activity activity) {
        // getSystemService returns null when the service is absent, and the first check covers
        // that case.
        FingerprintManager manager = activity.getSystemService(FingerprintManager.class);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints())
            return null;
        final FingerprintCallback callback = new FingerprintCallback(activity);
        // The dialog's Cancel button and the sensor request share this one signal, so Cancel stops
        // the listening.
        callback.cancellationSignal = new CancellationSignal();
        callback.dialog = new AlertDialog.Builder(activity, R.style.DialogTheme).setTitle("Fingerprint")
                .setMessage("Touch the fingerprint sensor").setNegativeButton("Cancel", (d, w) -> callback.cancellationSignal.cancel()).show();
        // The call passes no crypto object, no flags and no handler, so the callback runs on the
        // main looper.
        manager.authenticate(null, callback.cancellationSignal, 0, callback, null);
        return callback;
    }

    public void onFingerprintSuccess() {
        showProgress();
    }

    /** A password, PIN or fingerprint login has put the user in the session. */
    public void onLoginSuccess(UserResponse.UserDetails user) {
        showUser(user);
    }

    @Override
    public void showUser(UserResponse.UserDetails user) {
        // Only a password typed on this screen is remembered. The email comes from the server's
        // user record, and the password is stored encrypted under "PASS".
        if (password != null)
            prefs().edit().putString("EMAIL", user.email).putString("PASS", PasswordCipher.encrypt(password)).apply();
        setResult(RESULT_OK);
        finish();
    }

    /** The print service's handler of a failed login reply (see PrintApiClient.login). */
    public DisposableObserver loginObserver() {
        return new LoginObserver(presenter);
    }

    /** accountStatus 0: the social account is linked; 1: an account has its email; 2: none yet. */
    public void onSocialLoginSuccess(FacebookLoginResponse response, String type) {
        // Status 0 builds the session's UserDetails from the reply, including the avatar. It then
        // logs a "login" analytics event carrying the login type.
        if (response.accountStatus == 0) {
            UserResponse.UserDetails u = response.user;
            PhotoBooksApp.getSession().userDetails = new UserDetails(u.userId, u.title, u.firstName, u.lastName,
                    u.email, u.emailNewsletter, u.authToken, u.accountBalance, u.avatar);
            Bundle params = new Bundle();
            params.putString("login_type", type);
            firebaseAnalytics.logEvent("login", params);
            showUser(u);
        } else {
            // Status 1 opens LinkOldActivity to ask for a password. Any other status opens
            // LinkNewActivity. Both get the social email and the type.
            link(response.accountStatus == 1 ? LinkOldActivity.class : LinkNewActivity.class, response.socialMediaEmail, type);
        }
    }

    private void link(Class<?> screen, String email, String type) {
        // The form is restored first, so returning from the link screen without success leaves a
        // usable login screen.
        onCancel();
        startActivityForResult(new Intent(this, screen).putExtra("Email", email).putExtra("Type", type), REQUEST_LINK);
    }

    @Override
    public void showError(String message) {
        // The typed password is forgotten so that a later success of another kind does not store
        // it.
        password = null;
        ((TextView) findViewById(R.id.login_error)).setText(message);
        onCancel();
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        mProgressBar.setVisibility(View.GONE);
        mNormalLoginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its code, so Facebook's login result reaches its
        // callback before the checks below.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Any child that did not finish with RESULT_OK brings back the form.
        if (resultCode != RESULT_OK) {
            onCancel();
        } else if (requestCode == REQUEST_PIN) {
            showProgress();
            // The PIN only unlocks the saved credentials. The stored email and the decrypted
            // password then log in just as a typed password would.
            presenter.login(new UserLogin(prefs().getString("EMAIL", ""), PasswordCipher.decrypt(prefs().getString("PASS", ""))), 2);
        } else if (requestCode == REQUEST_PAYPAL) {
            // PayPal tells only the email, so the user links it to an account or makes a new one.
            link(LinkNewActivity.class, data.getStringExtra("Email"), "paypal");
        } else if (requestCode == REQUEST_REGISTER || requestCode == REQUEST_LINK) {
            // The child finished with RESULT_OK, so this screen passes the success on to its own
            // starter.
            setResult(RESULT_OK);
            finish();
        }
    }
}
