package com.cytemex.m.funkyprints.ui.home;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be completed by its area
public class ChangePasswordActivity extends AppCompatActivity {
    int passwordStrength;
    static int calculatePasswordStrength(String password, int minLength, int maxLength) { return -1; }
    public void onPasswordChangeFailed() {}
}
