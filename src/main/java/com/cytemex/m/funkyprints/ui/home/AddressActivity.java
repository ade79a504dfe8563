package com.cytemex.m.funkyprints.ui.home;

import android.support.v7.app.AppCompatActivity;
import com.cytemex.app.funkyprints.model.AddressDetails;
import java.util.ArrayList;

// SKELETON: to be completed by its area
public class AddressActivity extends AppCompatActivity {
    public void showAddresses(ArrayList<AddressDetails> addresses) {}
    public void showError(String title, String message, int code) {}
}
