package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

// SKELETON: to be completed by its area
public class EditCoverActivity extends AppCompatActivity {
    TextView coverTarget;
    void styleItem(TextView view, String styleName) {}
}
