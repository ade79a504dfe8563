/*
 * Handles the server's reply to duplicating a basket item, for the BasketActivity passed in.
 * Success makes the activity reload its basket. A failure prints the stack trace, shows the
 * duplicate-error warning and calls onBasketLoadFailed on the activity.
 */
package com.cytemex.m.funkyprints.webservice.api;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.ImageUtils;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;

import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public final class DuplicateBasketItemCallback extends DisposableObserver<ResponseBody> {
    final PrintApiClient printApiClient;
    final BasketActivity basketActivity;

    public DuplicateBasketItemCallback(PrintApiClient printApiClient, BasketActivity basketActivity) {
        super();
        this.printApiClient = printApiClient;
        this.basketActivity = basketActivity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(ResponseBody response){
        // The body is never read: any emitted item counts as success and triggers the reload.
        basketActivity.reloadBasket();
    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
        ImageUtils.showWarningDialog(basketActivity, basketActivity.getString(R.string.ws_duplicate_error));
        basketActivity.onBasketLoadFailed();
    }
}
