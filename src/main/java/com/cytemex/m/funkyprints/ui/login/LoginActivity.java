package com.cytemex.m.funkyprints.ui.login;

import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.cytemex.app.funkyprints.webservice.response.FacebookLoginResponse;
import com.cytemex.app.funkyprints.webservice.response.UserResponse;
import com.google.firebase.analytics.FirebaseAnalytics;

// SKELETON: to be completed by its area
public class LoginActivity extends AppCompatActivity {
    Button mLoginButton;
    Button mRegisterButton;
    EditText mEmailInput;
    EditText mPasswordInput;
    ProgressBar mProgressBar;
    LinearLayout mNormalLoginLayout;
    public FirebaseAnalytics firebaseAnalytics;
    void performLogin() {}
    void showProgress() {}
    public void onFingerprintSuccess() {}
    public void onLoginSuccess(UserResponse.UserDetails user) {}
    public void onSocialLoginSuccess(FacebookLoginResponse response, String type) {}
    public void showError(String message) {}
}
