package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the photo choosing screens: both show the bottom bar of activity_base_prints, whose tap
 * opens their preview overlay.
 */
public abstract class BasePrintsActivity extends AppCompatActivity {
    public abstract void onClickBottomBar(View v);
}
