/*
 * Recomputes the registration password strength on every text change. It stores the score on
 * RegisterActivity and shows it as a label and a bar colour.
 */
package com.cytemex.m.funkyprints.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytemex.m.funkyprints.R;

final class RegisterTextWatcher implements TextWatcher {

  /**
   * Supplies the strength calculation and the colour resources, and receives the score.
   */
  final RegisterActivity registerActivity;

  /**
   * The score is computed from all three inputs rather than the changed text s, so the name fields
   * affect it too.
   */
  final EditText passwordInput;
  final EditText firstNameInput;
  final EditText lastNameInput;
  final TextView strengthText;
  final FrameLayout strengthBar;

  RegisterTextWatcher(
      RegisterActivity activity,
      EditText password,
      EditText firstName,
      EditText lastName,
      TextView text,
      FrameLayout bar) {
    registerActivity = activity;
    passwordInput = password;
    firstNameInput = firstName;
    lastNameInput = lastName;
    strengthText = text;
    strengthBar = bar;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    this.registerActivity.passwordStrength =
        RegisterActivity.calculatePasswordStrength(passwordInput.getText().toString(), firstNameInput.getText().toString(), lastNameInput
            .getText().toString());
    // Scores run from -1 (neutral prompt, purpleDark) through 0 can not use, 1 too short, 2 weak
    // and 3 good to 4 strong (passGreen). Any other value leaves the label and colour as they
    // were.
    if(this.registerActivity.passwordStrength == -1) {
      strengthText.setText("password strength");
      strengthBar
          .setBackgroundColor(this.registerActivity.getResources().getColor(R.color.purpleDark));
    }
    else if(this.registerActivity.passwordStrength == 0) {
      strengthText.setText("can not use");
      strengthBar.setBackgroundColor(this.registerActivity.getResources().getColor(R.color.passRed));
    }
    else if(this.registerActivity.passwordStrength == 1) {
      strengthText.setText("too short");
      strengthBar
          .setBackgroundColor(this.registerActivity.getResources().getColor(R.color.passOrange));
    }
    else if(this.registerActivity.passwordStrength == 2) {
      strengthText.setText("weak");
      strengthBar
          .setBackgroundColor(this.registerActivity.getResources().getColor(R.color.passYellow));
    }
    else if(this.registerActivity.passwordStrength == 3) {
      strengthText.setText("good");
      strengthBar
          .setBackgroundColor(this.registerActivity.getResources().getColor(R.color.passBlue));
    }
    else if(this.registerActivity.passwordStrength == 4) {
      strengthText.setText("strong");
      strengthBar
          .setBackgroundColor(this.registerActivity.getResources().getColor(R.color.passGreen));
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
