package com.cytemex.m.funkyprints.ui.home;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

// SKELETON: to be completed by its area
public class AddContactActivity extends AppCompatActivity {
    public AddressAdapter addressAdapter;
    public View addressListView;
}
