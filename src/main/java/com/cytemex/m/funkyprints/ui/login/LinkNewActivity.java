package com.cytemex.m.funkyprints.ui.login;

import android.support.v7.app.AppCompatActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

// SKELETON: to be completed by its area
public class LinkNewActivity extends AppCompatActivity {
    public FirebaseAnalytics firebaseAnalytics;
    public void showLinkError(String message) {}
    public void showCreateAccountError(String message) {}
}
