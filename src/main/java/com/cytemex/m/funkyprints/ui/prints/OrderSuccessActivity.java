/*
 * Shows the order confirmation screen, filling the number text from the OrderNumber extra through
 * a formatted string resource.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.cytemex.m.funkyprints.R;

/** Confirms a paid order and shows its number (extra "OrderNumber"). */
public class OrderSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before findViewById so that the number view exists.
        setContentView(R.layout.activity_order_success);
        ((TextView) findViewById(R.id.order_success_number))
                .setText(getString(R.string.order_success_number, getIntent().getStringExtra("OrderNumber")));
    }
}
