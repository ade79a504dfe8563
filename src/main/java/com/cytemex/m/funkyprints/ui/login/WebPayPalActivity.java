package com.cytemex.m.funkyprints.ui.login;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be completed by its area
public class WebPayPalActivity extends AppCompatActivity {
}
