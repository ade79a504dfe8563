package com.cytemex.m.funkyprints.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.cytemex.m.funkyprints.R;

/**
 * Binds LoginActivity's views from source and wires the login button to performLogin. unbind
 * undoes all of it.
 */
public class LoginActivity_ViewBinding implements Unbinder {

  private LoginActivity target;

  private View loginButtonView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The same view serves as the field and as the click target. It is kept so unbind can detach
    // its listener.
    view = b_2.a(source, R.id.login_login, "field 'mLoginButton' and method 'performLogin'");
    target.mLoginButton = b_2.b(view, R.id.login_login, "field 'mLoginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.performLogin();
      }
    });
    target.mRegisterButton = b_2.a(source, R.id.login_register, "field 'mRegisterButton'", Button.class);
    target.mEmailInput = b_2.a(source, R.id.email_input, "field 'mEmailInput'", EditText.class);
    target.mPasswordInput = b_2.a(source, R.id.password_input, "field 'mPasswordInput'", EditText.class);
    target.mProgressBar = b_2.a(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mNormalLoginLayout = b_2.a(source, R.id.normal_login, "field 'mNormalLoginLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // unbind can run only once. A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginButton = null;
    target.mRegisterButton = null;
    target.mEmailInput = null;
    target.mPasswordInput = null;
    target.mProgressBar = null;
    target.mNormalLoginLayout = null;

    // The anonymous click listener holds target, so it is removed to drop that reference.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
