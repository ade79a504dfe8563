/*
 * Handles the reply to a single order-detail request made from OrderHistoryActivity. The response
 * and the list position given at construction go to showOrderDetail only when
 * serverCommunication.statusCode is 0. A nonzero status only logs the server's error text. A
 * transport failure only prints a stack trace.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.util.Log;

import com.cytemex.m.funkyprints.ui.home.OrderHistoryActivity;
import com.cytemex.app.funkyprints.webservice.response.BasketDetailResponse;

import io.reactivex.observers.DisposableObserver;

public final class HistoryOrderDetailsCallback extends DisposableObserver<BasketDetailResponse> {
    final PrintApiClient printApiClient;
    final OrderHistoryActivity orderHistoryActivity;
    /**
     * Passed back unchanged with the response, so showOrderDetail knows which entry the details
     * belong to.
     */
    final int position;

    public HistoryOrderDetailsCallback(PrintApiClient printApiClient, OrderHistoryActivity activity, int position) {
        super();
        this.printApiClient = printApiClient;
        this.orderHistoryActivity = activity;
        this.position = position;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(BasketDetailResponse response){
        // Only 0 counts as success; any other code ends here with nothing shown to the user.
        if (response.serverCommunication.statusCode != 0) {
            Log.e("ERROR", response.serverCommunication.serverError);
        }
        else{
            Log.e("SUCCESS", "Code - "+response.serverCommunication.statusCode);
            this.orderHistoryActivity.showOrderDetail(response, this.position);
        }
    }

    @Override
    public final void onError(Throwable ex){
        // No dialog or activity call happens on this path.
        ex.printStackTrace();
    }
}
