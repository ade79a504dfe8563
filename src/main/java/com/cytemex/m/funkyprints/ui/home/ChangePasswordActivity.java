package com.cytemex.m.funkyprints.ui.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.cytemex.app.funkyprints.webservice.request.NewPassword;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;

/** Changes the signed-in user's password; the server checks the current one. */
public class ChangePasswordActivity extends AppCompatActivity {

    int passwordStrength = -1;
    private EditText oldPassword, newPassword;
    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        oldPassword = findViewById(R.id.change_old_password);
        newPassword = findViewById(R.id.change_new_password);
        error = findViewById(R.id.change_error);
        newPassword.addTextChangedListener(new PasswordStrengthWatcher(this, newPassword,
                findViewById(R.id.change_strength_text), findViewById(R.id.change_strength_bar)));
        findViewById(R.id.change_save).setOnClickListener(v -> save());
    }

    /**
     * -1 empty; 0 can not use (a space, or longer than maxLength); 1 too short; then 2 weak, 3 good,
     * 4 strong by how many of lower case, upper case, digits and other characters it mixes.
     */
    public static int calculatePasswordStrength(String password, int minLength, int maxLength) {
        if (password.isEmpty())
            return -1;
        if (password.length() > maxLength || password.matches(".*\\s.*"))
            return 0;
        if (password.length() < minLength)
            return 1;
        int kinds = 0;
        for (String kind : new String[] {".*[a-z].*", ".*[A-Z].*", ".*[0-9].*", ".*[^a-zA-Z0-9].*"})
            kinds += password.matches(kind) ? 1 : 0;
        return Math.min(kinds + 1, 4);
    }

    private void save() {
        PhotoBooksApp app = PhotoBooksApp.getInstance();
        if (passwordStrength < 2) {
            error.setText(getString(R.string.login_password_rule, app.getMinPasswordLength(), app.getMaxPasswordLength()));
            return;
        }
        error.setText("");
        PhotoBooksApp.getApiClient().updatePassword(new NewPassword(app.getUserId(), app.getAuthToken(),
                oldPassword.getText().toString(), newPassword.getText().toString()), this);
    }

    public void onPasswordChangeFailed() {
        error.setText(R.string.login_password_change_failed);
    }
}
