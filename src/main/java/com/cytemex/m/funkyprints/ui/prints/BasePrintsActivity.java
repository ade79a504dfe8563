package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

// SKELETON: to be completed by its area
public class BasePrintsActivity extends AppCompatActivity {
    public void onClickBottomBar(View v) {}
}
