package com.cytemex.m.funkyprints.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.config.AppConfig;
import com.cytemex.m.funkyprints.ui.login.LoginActivity;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;
import com.cytemex.m.funkyprints.ui.prints.PrintsActivity;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: loads the product names and prices, opens prints or books, and offers login and
 * the signed-in screens in its drawer.
 */
public class HomeActivity extends AppCompatActivity {

    static final int LOGIN_REQUEST = 1;

    Toolbar mToolbar;
    DrawerLayout mDrawer;
    public FirebaseAnalytics firebaseAnalytics;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        unbinder = ButterKnife.bind(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setSupportActionBar(mToolbar);
        findViewById(R.id.home_menu_button).setOnClickListener(v -> mDrawer.openDrawer(GravityCompat.START));
        findViewById(R.id.home_login).setOnClickListener(v -> {
            mDrawer.closeDrawers();
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST);
        });
        findViewById(R.id.home_fingerprint).setOnClickListener(v -> {
            if (LoginActivity.fingerprint(this) == null)
                Toast.makeText(this, "No fingerprint is set up on this device", Toast.LENGTH_LONG).show();
        });
        openFromDrawer(R.id.home_addresses, AddressActivity.class);
        openFromDrawer(R.id.home_orders, OrderHistoryActivity.class);
        openFromDrawer(R.id.home_change_password, ChangePasswordActivity.class);
        openFromDrawer(R.id.home_basket, BasketActivity.class);
        new PrintApiClient().basketApi.GetProductInfo("").enqueue(new ProductInfoCallback(this, this));
    }

    private void openFromDrawer(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(v -> {
            mDrawer.closeDrawers();
            open(new Intent(this, screen));
        });
    }

    private void open(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
    }

    void prints() {
        open(new Intent(this, PrintsActivity.class).putExtra("isBooks", false));
    }

    void books() {
        open(new Intent(this, PrintsActivity.class).putExtra("isBooks", true));
    }

    /** Fills the print prices and product ids from the product info cached by ProductInfoCallback. */
    void updateMenu() {
        String cached = PreferenceManager.getDefaultSharedPreferences(this).getString("PRODUCT_INFO_JSON", null);
        if (cached == null)
            return;
        try {
            JSONArray prices = new JSONObject(cached).getJSONObject("photo_print").getJSONArray("prices");
            for (int i = 0; i < prices.length(); i++) {
                JSONObject price = prices.getJSONObject(i);
                AppConfig.getInstance().prices.put(price.getString("size"), price.getDouble("price"));
                AppConfig.productIds.put(price.getString("size"), price.getInt("product_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Shows the user in the drawer and offers the signed-in screens, or the login (and fingerprint login) when user is null. */
    public void showUser(UserDetails user) {
        ((TextView) findViewById(R.id.home_user_name)).setText(user == null ? getString(R.string.home_signed_out)
                : user.mFirstName + " " + user.mSurName);
        ((TextView) findViewById(R.id.home_user_email)).setText(user == null ? "" : user.mEmail);
        findViewById(R.id.home_login).setVisibility(user == null ? View.VISIBLE : View.GONE);
        // Fingerprint login uses the credentials of the last password login.
        boolean saved = PreferenceManager.getDefaultSharedPreferences(this).contains("EMAIL");
        findViewById(R.id.home_fingerprint).setVisibility(user == null && saved ? View.VISIBLE : View.GONE);
        findViewById(R.id.home_signed_in).setVisibility(user == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK) {
            showUser(PhotoBooksApp.getSession().getUser());
            updateMenu();
        }
    }

    /** A login on another screen (e.g. before an upload) shows here too. */
    @Override
    protected void onResume() {
        super.onResume();
        showUser(PhotoBooksApp.getSession().getUser());
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
