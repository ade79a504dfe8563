/*
 * Handles the reply to changing a basket line's delivery address from AddressActivity. On success
 * it logs the reply body and starts BasketActivity with a slide transition. On failure it passes a
 * fixed message, the exception text and 0 to the activity's showError.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.content.Intent;
import android.util.Log;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.home.AddressActivity;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class UpdateBasketLineAddressCallback extends DisposableObserver<ResponseBody> {
    final PrintApiClient printApiClient;
    final AddressActivity addressActivity;

    public UpdateBasketLineAddressCallback(PrintApiClient printApiClient, AddressActivity addressActivity) {
        super();
        this.printApiClient = printApiClient;
        this.addressActivity = addressActivity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(ResponseBody response){
        try {
            // Reading the body can throw IOException; that is only printed, and navigation to the
            // basket still happens.
            Log.e("SUCCESS UPDATE ADDRESS", response.string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new BasketActivity is started; this callback does not finish the address screen.
        addressActivity.startActivity(new Intent(addressActivity, BasketActivity.class));
        addressActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
        // The user sees the fixed message, with the exception's toString as detail.
        addressActivity.showError("Unable to change the delivery address.", ex.toString(), 0);
    }
}
