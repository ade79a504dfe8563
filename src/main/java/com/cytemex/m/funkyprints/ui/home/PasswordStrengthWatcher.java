package com.cytemex.m.funkyprints.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;

/** Custom {@link TextWatcher} to provide visual feedback for the entered password's strength. */
final class PasswordStrengthWatcher implements TextWatcher {

    final ChangePasswordActivity activity;
    final EditText passwordInput;
    final TextView strengthLabel;
    final FrameLayout strengthBar;

    /**
     * Construct a new PasswordStrengthWatcher for an EditText.
     *
     * @param activity The Activity whose password strength is updated.
     * @param passwordInput The user's password EditText
     * @param strengthLabel The TextView to display the password's strength.
     * @param strengthBar The FrameLayout whose background color indicates the password's strength.
     */
    PasswordStrengthWatcher(ChangePasswordActivity activity, EditText passwordInput, TextView strengthLabel, FrameLayout strengthBar){
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.strengthLabel = strengthLabel;
        this.strengthBar = strengthBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /** Updates {@link ChangePasswordActivity#passwordStrength} and the strength label and bar. */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.passwordStrength = ChangePasswordActivity.calculatePasswordStrength(passwordInput.getText().toString(), PhotoBooksApp.getInstance().getMinPasswordLength(), PhotoBooksApp.getInstance().getMaxPasswordLength());
        if (activity.passwordStrength == -1) {
            strengthLabel.setText("password strength");
            strengthBar.setBackgroundColor(activity.getResources().getColor(R.color.purpleDark));
        } else if (activity.passwordStrength == 0) {
            strengthLabel.setText("can not use");
            strengthBar.setBackgroundColor(activity.getResources().getColor(R.color.passRed));
        } else if (activity.passwordStrength == 1) {
            strengthLabel.setText("too short");
            strengthBar.setBackgroundColor(activity.getResources().getColor(R.color.passOrange));
        } else if (activity.passwordStrength == 2) {
            strengthLabel.setText("weak");
            strengthBar.setBackgroundColor(activity.getResources().getColor(R.color.passYellow));
        } else if (activity.passwordStrength == 3) {
            strengthLabel.setText("good");
            strengthBar.setBackgroundColor(activity.getResources().getColor(R.color.passBlue));
        } else if (activity.passwordStrength == 4) {
            strengthLabel.setText("strong");
            strengthBar.setBackgroundColor(activity.getResources().getColor(R.color.passGreen));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
