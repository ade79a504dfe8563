/*
 * Handles the reply to re-adding a past order's items from OrderHistoryActivity. Success shows a
 * themed "Success!" dialog with the add-past-order message. Failure prints the stack trace and
 * shows the matching error warning. Both paths end by hiding the activity's progress indicator.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.support.v7.app.AlertDialog;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.ImageUtils;
import com.cytemex.m.funkyprints.ui.home.OrderHistoryActivity;

import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public final class ReAddFromOrderHistoryCallback extends DisposableObserver<ResponseBody> {
    final PrintApiClient printApiClient;
    final OrderHistoryActivity orderHistoryActivity;

    public ReAddFromOrderHistoryCallback(PrintApiClient printApiClient, OrderHistoryActivity activity) {
        super();
        this.printApiClient = printApiClient;
        this.orderHistoryActivity = activity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(ResponseBody response){
        // The reply body is not read. The Ok button has a null listener, so pressing it only
        // dismisses the dialog.
        new AlertDialog.Builder(orderHistoryActivity,
                R.style.DialogTheme)
                .setTitle("Success!")
                .setMessage(orderHistoryActivity.getString(R.string.add_past_order_success))
                .setNegativeButton("Ok", null)
                .show();
        // hideProgress runs in both onNext and onError; no other call here hides the indicator.
        orderHistoryActivity.hideProgress();
    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
        ImageUtils.showWarningDialog(orderHistoryActivity, orderHistoryActivity.getString(R.string.add_past_order_error));
        this.orderHistoryActivity.hideProgress();
    }

}
