/*
 * Logs the outcome of a delete-address request made through Retrofit; nothing is shown to the
 * user.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.util.Log;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeleteUserAddressCallback implements Callback<JSONObject> {
    final PrintApiClient printApiClient;

    public DeleteUserAddressCallback(PrintApiClient printApiClient) {
        this.printApiClient = printApiClient;
    }

    @Override
    public final void onResponse(Call<JSONObject> call, Response<JSONObject> response){
        // isSuccessful covers HTTP 2xx codes; responses with other codes still arrive here and are
        // logged as ERROR.
        if (response.isSuccessful()) {
            Log.e("SUCCESS", response.message());
        }
        else
            Log.e("ERROR", response.message());
    }

    @Override
    public final void onFailure(Call<JSONObject> call, Throwable ex){
        // String.valueOf turns a null exception message into the text "null".
        Log.d("ASYNC ERROR", String.valueOf(ex.getMessage()));
    }
}
