/*
 * Retrofit callback for a details update that only writes log lines and changes no screen or
 * state.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.util.Log;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateDetailsCallback implements Callback<JSONObject> {
    final PrintApiClient printApiClient;

    public UpdateDetailsCallback(final PrintApiClient printApiClient) {
        this.printApiClient = printApiClient;
    }

    @Override
    public void onResponse(final Call<JSONObject> apiCall, final Response<JSONObject> apiResponse) {
        // onResponse runs for every HTTP reply; isSuccessful separates 2xx codes from the rest,
        // and both are only logged with the HTTP message.
        if (apiResponse.isSuccessful()) {
            Log.e("SUCCESS UPDATE DETAILS", apiResponse.message());
        }
        else {
            Log.e("ERROR", apiResponse.message());
        }
    }

    @Override
    public void onFailure(final Call<JSONObject> apiCall, final Throwable t) {
        // String.valueOf turns a null exception message into the text "null".
        Log.d("ASYNC ERROR", String.valueOf(t.getMessage()));
    }
}
