/*
 * Handles the reply to changing a basket's delivery upgrade. A success logs the reply body and
 * reloads the basket. A failure prints the stack trace, reloads the basket and warns the user.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.util.Log;

import com.cytemex.m.funkyprints.ui.common.ImageUtils;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class SetUpgradeOptionCallback extends DisposableObserver<ResponseBody> {
    final PrintApiClient printApiClient;
    final BasketActivity basketActivity;

    public SetUpgradeOptionCallback(PrintApiClient printApiClient, BasketActivity basketActivity) {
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
            // string() reads the whole body. An IOException while reading is only printed and does
            // not stop the reload below.
            Log.e("SUCCESS SET UPGRADE", response.string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        basketActivity.reloadBasket();
    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
        // Both outcomes reload the basket, so the screen is refreshed from the server whether or
        // not the change went through.
        basketActivity.reloadBasket();
        ImageUtils.showWarningDialog(basketActivity, "The delivery upgrade could not be changed, try again.");
    }
}
