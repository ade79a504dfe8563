/*
 * Handles the server's answer to a promotion code on the basket screen. The body is read as JSON,
 * and its promotion_code field decides between showing a warning dialog and reloading the basket.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.support.v7.app.AlertDialog;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;

public final class ApplyPromotionCodeCallback extends DisposableObserver<ResponseBody> {
    final PrintApiClient printApiClient;
    final BasketActivity basketActivity;

    public ApplyPromotionCodeCallback(PrintApiClient printApiClient, BasketActivity basketActivity) {
        super();
        this.printApiClient = printApiClient;
        this.basketActivity = basketActivity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(ResponseBody response){
        try {
            String message = JSONObjectInstrumentation
                    .init(response.string()).getString("promotion_code");

            // Matching ignores case, so "INVALID" also shows the dialog; any other value,
            // including an empty one, reloads the basket.
            if (message.equalsIgnoreCase("invalid")) {
                new AlertDialog.Builder(this.basketActivity,
                        R.style.DialogTheme)
                        .setTitle(R.string.Warning)
                        .setMessage("The Promotion Code used was Invalid")
                        .setPositiveButton("Ok", null)
                        .show();
            } else {
                basketActivity.reloadBasket();
            }
        }
        catch (IOException | JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
    }
}
