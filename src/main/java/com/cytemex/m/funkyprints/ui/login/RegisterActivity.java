/*
 * Registers a new account from the title, names, email, password and newsletter box. One text
 * watcher on the password and both names gets this activity and the strength views.
 * passwordStrength starts at -1, and register refuses anything below 2. On success onRegistered
 * fills the session and offers the fingerprint dialog. A recognised finger saves the email and
 * encrypted password, and that saved email shows the PIN and fingerprint buttons on LoginActivity.
 */
package com.cytemex.m.funkyprints.ui.login;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.app.funkyprints.webservice.request.NewUserInfo;
import com.cytemex.app.funkyprints.webservice.response.LoginResponse;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.FingerprintCallback;
import com.cytemex.m.funkyprints.ui.common.PasswordCipher;
import com.cytemex.m.funkyprints.ui.home.ChangePasswordActivity;

/** New account: on success the session holds the user and the screen finishes with RESULT_OK. */
public class RegisterActivity extends AppCompatActivity {

    /**
     * It is -1 until something sets it, so register refuses until the strength reaches at least 2.
     */
    int passwordStrength = -1;
    private EditText title, firstName, lastName, email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        title = findViewById(R.id.register_title);
        firstName = findViewById(R.id.register_first_name);
        lastName = findViewById(R.id.register_last_name);
        email = findViewById(R.id.register_email);
        password = findViewById(R.id.register_password);
        RegisterTextWatcher watcher = new RegisterTextWatcher(this, password, firstName, lastName,
                findViewById(R.id.register_strength_text), findViewById(R.id.register_strength_bar));
        password.addTextChangedListener(watcher);
        firstName.addTextChangedListener(watcher);
        lastName.addTextChangedListener(watcher);
        findViewById(R.id.register_button).setOnClickListener(v -> register());
    }

    /** As ChangePasswordActivity's strength, but a password holding the first or last name can not be used. */
    static int calculatePasswordStrength(String password, String firstName, String lastName) {
        // Names are compared case-insensitively, and an empty name never blocks. With first name
        // "Anna", the password "myANNA99" scores 0.
        String p = password.toLowerCase();
        if (!password.isEmpty() && (!firstName.isEmpty() && p.contains(firstName.toLowerCase())
                || !lastName.isEmpty() && p.contains(lastName.toLowerCase())))
            return 0;
        // Otherwise the score comes from ChangePasswordActivity's rule, using the app's minimum
        // and maximum password length.
        return ChangePasswordActivity.calculatePasswordStrength(password,
                PhotoBooksApp.getInstance().getMinPasswordLength(), PhotoBooksApp.getInstance().getMaxPasswordLength());
    }

    private void register() {
        TextView error = findViewById(R.id.register_error);
        // The error message repeats the length rule with the app's minimum and maximum.
        if (passwordStrength < 2) {
            error.setText(getString(R.string.login_password_rule, PhotoBooksApp.getInstance().getMinPasswordLength(),
                    PhotoBooksApp.getInstance().getMaxPasswordLength()));
            return;
        }
        error.setText("");
        // The email is trimmed, the password is sent as typed, and the newsletter box gives the
        // opt-in flag.
        PhotoBooksApp.getApiClient().register(new NewUserInfo(title.getText().toString(), firstName.getText().toString(),
                lastName.getText().toString(), email.getText().toString().trim(), password.getText().toString(),
                ((CheckBox) findViewById(R.id.register_newsletter)).isChecked()), this);
    }

    /** The fingerprint confirmed after registering turns on fingerprint and PIN login with these credentials. */
    public void onFingerprintSuccess() {
        // Uses the same keys and encryption as LoginActivity's password login.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("EMAIL", email.getText().toString().trim())
                .putString("PASS", PasswordCipher.encrypt(password.getText().toString())).apply();
    }

    public void onRegistered(LoginResponse response) {
        // Unlike LoginActivity's social path, no avatar is passed here.
        PhotoBooksApp.getSession().userDetails = new UserDetails(response.user.userId, response.user.title,
                response.user.firstName, response.user.lastName, response.user.email,
                response.user.emailNewsletter, response.user.authToken, response.user.accountBalance);
        // The result is set before the dialog, so however the screen then finishes, it reports
        // success.
        setResult(RESULT_OK);
        FingerprintCallback fingerprint = LoginActivity.fingerprint(this);
        // Without a usable sensor the screen closes now. Otherwise it closes whenever the
        // fingerprint dialog is dismissed.
        if (fingerprint == null)
            finish();
        else
            fingerprint.dialog.setOnDismissListener(d -> finish());
    }
}
