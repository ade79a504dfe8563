package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

// SKELETON: to be completed by its area
public class PrintSizeQuantity extends AppCompatActivity {
    View targetView;
}
