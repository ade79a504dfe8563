package com.cytemex.m.funkyprints.ui.login;

import android.support.v7.app.AppCompatActivity;
import com.cytemex.app.funkyprints.webservice.response.LoginResponse;

// SKELETON: to be completed by its area
public class RegisterActivity extends AppCompatActivity {
    int passwordStrength;
    static int calculatePasswordStrength(String password, String first, String second) { return -1; }
    public void onFingerprintSuccess() {}
    public void onRegistered(LoginResponse response) {}
}
