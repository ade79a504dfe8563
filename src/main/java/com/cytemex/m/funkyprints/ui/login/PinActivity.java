/*
 * Checks or sets the PIN kept under "PIN" in default shared preferences. The four digit fields and
 * submitPin are package-visible, and the text watcher gets this activity along with the four dot
 * views.
 */
package com.cytemex.m.funkyprints.ui.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.cytemex.m.funkyprints.R;

/**
 * Four-digit PIN, started by LoginActivity for a result: RESULT_OK when the PIN matches (the first
 * PIN entered becomes the PIN); LoginActivity then logs in with the saved credentials.
 */
public class PinActivity extends AppCompatActivity {
    String firstDigit;
    String secondDigit;
    String thirdDigit;
    String fourthDigit;
    private EditText pinInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        pinInput = findViewById(R.id.pin_input);
        pinInput.addTextChangedListener(new PinTextWatcher(this, findViewById(R.id.pin_dot1),
                findViewById(R.id.pin_dot2), findViewById(R.id.pin_dot3), findViewById(R.id.pin_dot4)));
        // With no PIN saved yet, the label asks the user to choose one.
        if (!prefs().contains("PIN"))
            ((TextView) findViewById(R.id.pin_label)).setText(R.string.login_pin_choose);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    void submitPin() {
        String pin = firstDigit + secondDigit + thirdDigit + fourthDigit;
        // The entered PIN is also the fallback, so while no PIN is saved the comparison matches
        // and the entry is stored. After that, a different PIN shows the error and clears the
        // input.
        if (!pin.equals(prefs().getString("PIN", pin))) {
            ((TextView) findViewById(R.id.pin_error)).setText(R.string.login_pin_wrong);
            // Clearing is posted to run after the current event instead of changing the input at
            // once.
            pinInput.post(() -> pinInput.setText(""));
            return;
        }
        // On a match this rewrites the same value. On first use it stores the new PIN.
        prefs().edit().putString("PIN", pin).apply();
        setResult(RESULT_OK);
        finish();
    }
}
