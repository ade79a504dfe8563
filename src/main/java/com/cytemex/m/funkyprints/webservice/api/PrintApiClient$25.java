package com.cytemex.m.funkyprints.webservice.api;

import android.util.Log;

import e.b_2;
import e.d_2;
import e.m;

import org.json.JSONObject;

public final class PrintApiClient$25 implements d_2<JSONObject> {
    final PrintApiClient printApiClient;

    public PrintApiClient$25(final PrintApiClient printApiClient) {
        this.printApiClient = printApiClient;
    }

    @Override
    public void a(final b_2<JSONObject> apiCall, final m<JSONObject> apiResponse) {
        if (apiResponse.a.a()) {
            Log.e("SUCCESS UPDATE DETAILS", apiResponse.a.d);
        }
        else {
            Log.e("ERROR", apiResponse.a.d);
        }
    }

    @Override
    public void a(final b_2<JSONObject> apiCall, final Throwable t) {
        Log.d("ASYNC ERROR", String.valueOf(t.getMessage()));
    }
}
