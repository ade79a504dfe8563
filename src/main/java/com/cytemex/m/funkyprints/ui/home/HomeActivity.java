package com.cytemex.m.funkyprints.ui.home;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import com.cytemex.app.funkyprints.model.UserDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

// SKELETON: to be completed by its area
public class HomeActivity extends AppCompatActivity {
    Toolbar mToolbar;
    DrawerLayout mDrawer;
    public FirebaseAnalytics firebaseAnalytics;
    void prints() {}
    void books() {}
    void updateMenu() {}
    public void showUser(UserDetails user) {}
}
