/*
 * Handles the product info response. When there is a body, it parses the JSON, sets the book and
 * prints menu labels, stores two-decimal book and upgrade prices in AppConfig, and caches the raw
 * JSON under "PRODUCT_INFO_JSON". On failure it replays the cached JSON if there is any.
 * updateMenu runs afterwards, except when reading or parsing throws in onResponse, where the
 * exception is only printed.
 */
package com.cytemex.m.funkyprints.ui.home;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.config.AppConfig;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ProductInfoCallback implements Callback<ResponseBody> {

    final HomeActivity homeActivity;
    final Context context;

    ProductInfoCallback(HomeActivity homeActivity, final Context context) {
        this.homeActivity = homeActivity;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.e("Success", response.message());
        try {
            if (response.body() != null) {
                // string() consumes the body, so it can be read only once.
                String responseText = response.body().string();
                Log.e("Body", responseText);
                JSONObject response_json = JSONObjectInstrumentation.init(responseText);
                show(response_json);
                // The cache is written only after show succeeded, so JSON that fails parsing never
                // replaces a good cache.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PRODUCT_INFO_JSON", JSONObjectInstrumentation.toString(response_json)).apply();
            }
            // Also runs when the body is null, in which case the labels keep their previous text.
            homeActivity.updateMenu();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /** Shows the product names and keeps the book and upgrade prices. */
    private void show(JSONObject response_json) throws JSONException {
        // getJSONObject and getString throw JSONException when a key is missing, which ends show
        // early.
        JSONObject book = response_json.getJSONObject("photo_book");
        String bookName = book.getString("description");
        // Only the first entry of "prices" is used, and the first of "upgrade_options" on the next
        // line.
        Double bookPrice = ((JSONObject) book.getJSONArray("prices").get(0)).getDouble("price");
        Double upgradePrice = ((JSONObject) book.getJSONArray("upgrade_options").get(0)).getDouble("upgrade_price");
        AppConfig appConfig = AppConfig.getInstance();
        // For example, 12.5 becomes "12.50". String.format uses the default locale, so the decimal
        // separator may be a comma.
        appConfig.bookPrice = String.format("%.2f", Float.valueOf(String.valueOf(bookPrice)));
        appConfig.upgradePrice = String.format("%.2f", Float.valueOf(String.valueOf(upgradePrice)));
        String printsName = response_json.getJSONObject("photo_print").getString("description");
        Log.e("Book Price", String.valueOf(bookPrice));
        Log.e("Upgrade Price", String.valueOf(upgradePrice));
        ((Button) homeActivity.findViewById(R.id.menu_books)).setText(bookName);
        ((Button) homeActivity.findViewById(R.id.menu_prints)).setText(printsName);
    }

    /** Offline, Home shows the product info cached by the last successful load. */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("Failure", t.toString());
        Log.e("Failure", call.toString());
        // This is null until one response has been cached, and then the labels are left untouched.
        String cached = PreferenceManager.getDefaultSharedPreferences(context).getString("PRODUCT_INFO_JSON", null);
        try {
            if (cached != null)
                show(JSONObjectInstrumentation.init(cached));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not a cache existed or parsed.
        homeActivity.updateMenu();
    }

}
