/*
 * Binds LoginActivity's view fields from a source view and routes login button clicks to
 * performLogin. unbind undoes both and may run only once.
 */
package com.cytemex.m.funkyprints.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytemex.m.funkyprints.R;

public class LoginActivity_ViewBinding implements Unbinder {

  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener after the target's fields are cleared.
   */
  private View loginButtonView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, for the error raised
    // when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.login_login, "field 'mLoginButton' and method 'performLogin'");
    target.mLoginButton = Utils.castView(view, R.id.login_login, "field 'mLoginButton'", Button.class);
    loginButtonView = view;
    // The debouncing listener drops rapid repeat clicks before they reach performLogin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performLogin();
      }
    });
    target.mRegisterButton = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'mRegisterButton'", Button.class);
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'mEmailInput'", EditText.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'mPasswordInput'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mNormalLoginLayout = Utils.findRequiredViewAsType(source, R.id.normal_login, "field 'mNormalLoginLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginButton = null;
    target.mRegisterButton = null;
    target.mEmailInput = null;
    target.mPasswordInput = null;
    target.mProgressBar = null;
    target.mNormalLoginLayout = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
