package com.cytemex.m.funkyprints.ui.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.cytemex.app.funkyprints.model.AddressDetails;
import com.cytemex.app.funkyprints.webservice.request.NewAddress;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.home.sample.SampleData.SampleItem;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Adds one of the user's own addresses: look up a postcode, pick an address from the results, give
 * the name and save.
 */
public class AddAddressActivity extends AppCompatActivity implements AddressList.AddressClickListener {

    public AddressAdapter addressAdapter;
    public View addressListView;
    FirebaseAnalytics firebaseAnalytics;
    EditText postcodeInput, firstNameInput, lastNameInput, line1Input, line2Input, cityInput, countyInput;

    /** The saveAddress type: 0 for the user's own address, 1 for a recipient. */
    int addressType() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setTitle(addressType() == 0 ? R.string.home_add_address : R.string.home_add_contact);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AddressList list = (AddressList) getSupportFragmentManager().findFragmentById(R.id.add_address_results);
        addressAdapter = list.adapter;
        addressListView = list.getView();
        addressListView.setVisibility(View.GONE);
        postcodeInput = findViewById(R.id.add_address_postcode);
        firstNameInput = findViewById(R.id.add_address_first_name);
        lastNameInput = findViewById(R.id.add_address_last_name);
        line1Input = findViewById(R.id.add_address_line1);
        line2Input = findViewById(R.id.add_address_line2);
        cityInput = findViewById(R.id.add_address_city);
        countyInput = findViewById(R.id.add_address_county);
        findViewById(R.id.add_address_find).setOnClickListener(v -> find());
        findViewById(R.id.add_address_save).setOnClickListener(v -> save());
    }

    private void find() {
        try {
            new PrintApiClient().lookupPostcode(this, postcodeInput.getText().toString().trim(), addressType() == 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showAddresses(ArrayList<AddressDetails> addresses) {
        addressAdapter.setItems(AddressList.items(addresses));
        addressListView.setVisibility(addresses.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAddressClicked(SampleItem item) {
        line1Input.setText(item.line1);
        line2Input.setText(item.line2);
        cityInput.setText(item.city);
        countyInput.setText(item.county);
        postcodeInput.setText(item.postcode);
        addressListView.setVisibility(View.GONE);
    }

    private void save() {
        boolean missing = false;
        for (EditText required : new EditText[] {firstNameInput, lastNameInput, line1Input, postcodeInput}) {
            if (text(required).isEmpty()) {
                required.setError(getString(R.string.home_required));
                missing = true;
            }
        }
        if (missing)
            return;
        PhotoBooksApp.Session session = PhotoBooksApp.getSession();
        NewAddress address = new NewAddress(session.getUserId(), session.getAuthToken(), 0, 0, addressType() == 0,
                text(firstNameInput), text(lastNameInput), text(line1Input), text(line2Input), text(cityInput),
                text(countyInput), "United Kingdom", text(postcodeInput), "");
        try {
            new PrintApiClient().saveAddress(address, addressType(), firebaseAnalytics);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

    private static String text(EditText input) {
        return input.getText().toString().trim();
    }
}
