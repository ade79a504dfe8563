package com.cytemex.m.funkyprints.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cytemex.app.funkyprints.model.AddressDetails;
import com.cytemex.app.funkyprints.webservice.request.AddressRequest;
import com.cytemex.app.funkyprints.webservice.request.DeleteAddressRequest;
import com.cytemex.app.funkyprints.webservice.request.LineItemRequest;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.prints.EditBooksActivity;
import com.cytemex.m.funkyprints.ui.prints.PrintSizeQuantity;
import com.cytemex.m.funkyprints.ui.home.sample.SampleData.SampleItem;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.cytemex.m.funkyprints.webservice.api.UpdateBasketLineAddressCallback;
import com.cytemex.m.funkyprints.webservice.api.DeleteUserAddressCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The user's saved addresses, reloaded whenever the screen shows. Tapping one offers to delete it;
 * in basket mode (extra "BasketMode") it becomes the delivery address of a basket line instead.
 */
public class AddressActivity extends AppCompatActivity implements AddressList.AddressClickListener {

    private AddressList addressList;
    private ArrayList<AddressDetails> addresses = new ArrayList<>();
    private boolean basketMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        basketMode = getIntent().getBooleanExtra("BasketMode", false);
        setTitle(basketMode ? R.string.home_choose_address : R.string.home_my_addresses);
        addressList = (AddressList) getSupportFragmentManager().findFragmentById(R.id.address_list);
        findViewById(R.id.address_add).setOnClickListener(v -> startActivity(new Intent(this, AddAddressActivity.class)));
        findViewById(R.id.address_add_contact).setOnClickListener(v -> startActivity(new Intent(this, AddContactActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            new PrintApiClient().loadAddresses(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showAddresses(ArrayList<AddressDetails> addresses) {
        this.addresses = addresses;
        addressList.adapter.setItems(AddressList.items(addresses));
        findViewById(R.id.address_empty).setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Code 100 means the user has no saved addresses; anything else is an error. */
    public void showError(String title, String message, int code) {
        if (code == 100)
            showAddresses(new ArrayList<>());
        else
            new AlertDialog.Builder(this, R.style.DialogTheme).setTitle(title).setMessage(message).setPositiveButton("Ok", null).show();
    }

    @Override
    public void onAddressClicked(SampleItem item) {
        for (AddressDetails a : addresses) {
            if (a.addressId != item.id)
                continue;
            if (basketMode)
                moveBasketLine(a);
            else
                new AlertDialog.Builder(this, R.style.DialogTheme).setTitle(R.string.home_delete_address)
                        .setMessage(a.line1 + ", " + a.city + " " + a.postcode)
                        .setPositiveButton(R.string.home_delete, (dialog, which) -> delete(a))
                        .setNegativeButton(R.string.home_cancel, null).show();
        }
    }

    private void delete(AddressDetails address) {
        PrintApiClient client = new PrintApiClient();
        PhotoBooksApp.Session session = PhotoBooksApp.getSession();
        client.addressApi.deleteUserAddress(new DeleteAddressRequest(address.addressId, session.getUserId(),
                session.getAuthToken())).enqueue(new DeleteUserAddressCallback(client));
        ArrayList<AddressDetails> left = new ArrayList<>(addresses);
        left.remove(address);
        showAddresses(left);
    }

    /** Sends a book line (extra "LineItemId") or the prints at "ExistingAddress" to the address. */
    private void moveBasketLine(AddressDetails to) {
        PhotoBooksApp.Session session = PhotoBooksApp.getSession();
        AddressRequest address = new AddressRequest(to.addressId, to.contactId, to.isUserAddress, null, to.firstName, to.lastName,
                to.line1, to.line2, to.city, to.county, to.country, to.postcode);
        int productTypeId = getIntent().getIntExtra("ProductTypeId", PrintSizeQuantity.PRINTS_PRODUCT_TYPE);
        LineItemRequest request = productTypeId == EditBooksActivity.BOOK_PRODUCT_TYPE
                ? new LineItemRequest(session.getUserId(), session.getAuthToken(), productTypeId,
                        getIntent().getLongExtra("LineItemId", 0), address)
                : new LineItemRequest(session.getUserId(), session.getAuthToken(), productTypeId,
                        (AddressRequest) getIntent().getSerializableExtra("ExistingAddress"), address);
        PrintApiClient client = new PrintApiClient();
        client.subscription = client.basketApi.UpdateBasketLineAddress(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new UpdateBasketLineAddressCallback(client, this));
    }
}
