package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

// SKELETON: to be completed by its area
public class ActivityPhotoOperation extends AppCompatActivity {
    View photoView;
    int widthRatio;
    int heightRatio;
    void handleGlobalLayout() {}
    void onPhotoLayoutChanged() {}
}
