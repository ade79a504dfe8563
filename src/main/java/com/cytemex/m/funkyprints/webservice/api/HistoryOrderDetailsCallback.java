package com.cytemex.m.funkyprints.webservice.api;

import android.util.Log;

import com.cytemex.m.funkyprints.ui.home.OrderHistoryActivity;
import com.cytemex.app.funkyprints.webservice.response.BasketDetailResponse;

import io.reactivex.observers.DisposableObserver;

public final class HistoryOrderDetailsCallback extends DisposableObserver<BasketDetailResponse> {
    final PrintApiClient printApiClient;
    final OrderHistoryActivity orderHistoryActivity;
    final int type;

    public HistoryOrderDetailsCallback(PrintApiClient printApiClient, OrderHistoryActivity activity, int i) {
        super();
        this.printApiClient = printApiClient;
        this.orderHistoryActivity = activity;
        this.type = i;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(BasketDetailResponse response){
        if (response.serverCommunication.statusCode != 0) {
            Log.e("ERROR", response.serverCommunication.serverError);
        }
        else{
            Log.e("SUCCESS", "Code - "+response.serverCommunication.statusCode);
            this.orderHistoryActivity.showOrderDetail(response, this.type);
        }
    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
    }
}
