/*
 * Handles the reply to the order-history request and passes the response to
 * OrderHistoryActivity.showOrderHistory when serverCommunication.statusCode is 0. A nonzero status
 * is only logged with the server's error text.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.util.Log;

import com.cytemex.m.funkyprints.ui.common.ImageUtils;
import com.cytemex.m.funkyprints.ui.home.OrderHistoryActivity;
import com.cytemex.app.funkyprints.webservice.response.OrderHistoryResponse;

import io.reactivex.observers.DisposableObserver;

public final class HistoryOrdersCallback extends DisposableObserver<OrderHistoryResponse> {
    final PrintApiClient printApiClient;
    final OrderHistoryActivity orderHistoryActivity;

    public HistoryOrdersCallback(PrintApiClient printApiClient, OrderHistoryActivity activity) {
        super();
        this.printApiClient = printApiClient;
        this.orderHistoryActivity = activity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(OrderHistoryResponse response){
        // Any status other than 0, negative values included, takes this branch and leaves the
        // screen unchanged.
        if (response.serverCommunication.statusCode != 0) {
            Log.e("ERROR", response.serverCommunication.serverError);
        }
        else{
            Log.e("SUCCESS", "Code - "+response.serverCommunication.statusCode);
            this.orderHistoryActivity.showOrderHistory(response);
        }
    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
        // A transport or parsing failure reaches the user as a warning dialog, unlike a nonzero
        // status, which is only logged.
        ImageUtils.showWarningDialog(orderHistoryActivity, "Unable to retrieve your orders from the server.");
    }
}
