package com.cytemex.m.funkyprints.ui.login;

import android.support.v7.app.AppCompatActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

// SKELETON: to be completed by its area
public class LinkOldActivity extends AppCompatActivity {
    public FirebaseAnalytics firebaseAnalytics;
    public void showError(String message) {}
}
