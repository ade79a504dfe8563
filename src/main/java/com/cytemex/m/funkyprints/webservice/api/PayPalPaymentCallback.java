/*
 * Completes a payment from BasketActivity once the server returns an OrderMessage. On success it
 * logs the message and records an ecommerce_purchase event carrying the activity's totalPrice,
 * postage and the returned order reference. It then opens OrderSuccessActivity with that reference
 * and a slide transition. On failure the basket is reloaded and a retry warning is shown.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.ImageUtils;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;
import com.cytemex.m.funkyprints.ui.prints.OrderSuccessActivity;
import com.cytemex.app.funkyprints.webservice.response.OrderMessage;

import io.reactivex.observers.DisposableObserver;

public final class PayPalPaymentCallback extends DisposableObserver<OrderMessage> {
    final PrintApiClient printApiClient;
    final BasketActivity basketActivity;

    public PayPalPaymentCallback(PrintApiClient printApiClient, BasketActivity basketActivity) {
        super();
        this.printApiClient = printApiClient;
        this.basketActivity = basketActivity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(OrderMessage response){

        Log.e("PAY_PAL_TO_SERVER", response.message);
        // No status field is checked: any emitted OrderMessage is treated as a completed order.
        // Its orderRef serves as both the analytics transaction_id and the OrderNumber extra.
        String orderRef = response.orderRef;
        Log.e("PayPalToServer", "Success");
        Bundle bundle = new Bundle();
        // totalPrice and postage are read from the activity when the reply arrives, so they are
        // whatever it holds at that moment.
        bundle.putDouble("value", basketActivity.totalPrice);
        bundle.putDouble("postage", basketActivity.postage);
        bundle.putString("transaction_id", orderRef);
        basketActivity.firebaseAnalytics.logEvent("ecommerce_purchase", bundle);
        Intent intent = new Intent(basketActivity, OrderSuccessActivity.class);
        intent.putExtra("OrderNumber", orderRef);
        basketActivity.startActivity(intent);
        basketActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
        // The user stays on the basket screen: it is reloaded and a retry prompt is shown, with no
        // navigation.
        basketActivity.reloadBasket();
        ImageUtils.showWarningDialog(basketActivity, "There was an error with your payment, Try again.");
    }
}
