package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be completed by its area
public class OrderSuccessActivity extends AppCompatActivity {
}
