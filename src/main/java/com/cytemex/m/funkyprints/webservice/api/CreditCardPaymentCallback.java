/*
 * Takes the payment server's HTML reply for the basket, writes it to the debug log and hands it to
 * a web view activity started for a result with request code 1. If the body cannot be read, the
 * basket is reloaded and a warning dialog is shown.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.content.Intent;
import android.util.Log;

import com.cytemex.m.funkyprints.ui.common.ImageUtils;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;
import com.cytemex.m.funkyprints.ui.prints.PaymentWebViewActivity;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class CreditCardPaymentCallback extends DisposableObserver<ResponseBody> {
    final PrintApiClient printApiClient;
    final BasketActivity basketActivity;

    public CreditCardPaymentCallback(PrintApiClient printApiClient, BasketActivity basketActivity) {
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
            String html = response.string();
            String remaining;
            // logged in chunks of 4000 characters
            for (remaining = html; remaining.length() > 4000; remaining = remaining.substring(4000)) {
                Log.d("", remaining.substring(0, 4000));
            }
            Log.d("", remaining);
            Intent intent = new Intent(basketActivity, PaymentWebViewActivity.class);
            intent.putExtra("html", html);
            basketActivity.startActivityForResult(intent, 1);
        } catch (IOException e) {
            e.printStackTrace();
            basketActivity.reloadBasket();
            ImageUtils.showWarningDialog(basketActivity, "Error connecting to the Payment Server");
        }
    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
    }
}
