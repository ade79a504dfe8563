package com.cytemex.m.funkyprints.webservice.api;

import android.util.Log;

import e.b_2;
import e.d_2;
import e.m;

import org.json.JSONObject;

public final class PrintApiClient$5 implements d_2<JSONObject> {
    final PrintApiClient printApiClient;

    public PrintApiClient$5(PrintApiClient printApiClient) {
        this.printApiClient = printApiClient;
    }

    @Override
    public final void a(b_2<JSONObject> call, m<JSONObject> response){
        if (response.a.a()) {
            Log.e("SUCCESS", response.a.d);
        }
        else
            Log.e("ERROR", response.a.d);
    }

    @Override
    public final void a(b_2<JSONObject> call, Throwable ex){
        Log.d("ASYNC ERROR", String.valueOf(ex.getMessage()));
    }
}
