/*
 * Handles the server's reply to adding images to the basket, as an RxJava observer that carries
 * the request and the analytics values for the item. On a zero status code it logs an add_to_cart
 * analytics event, deletes the local folder of user images, asks the media scanner to rescan that
 * folder and opens the basket screen. A non-zero status or a stream error instead shows a message
 * through the upload activity.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.ImageUtils;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;
import com.cytemex.m.funkyprints.ui.prints.UploadActivity;
import com.cytemex.app.funkyprints.webservice.request.NewBasketItem;
import com.cytemex.app.funkyprints.webservice.response.AddToBasketResponse;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

public final class AddToBasketCallback extends DisposableObserver<AddToBasketResponse> {
    final PrintApiClient printApiClient;
    final NewBasketItem request;
    final String type;
    final double value;
    final double price;
    final UploadActivity uploadActivity;

    public AddToBasketCallback(PrintApiClient printApiClient, NewBasketItem request, String type,
                             double value, double price, UploadActivity uploadActivity) {
        super();
        this.printApiClient = printApiClient;
        this.request = request;
        this.type = type;
        this.value = value;
        this.price = price;
        this.uploadActivity = uploadActivity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(AddToBasketResponse response){
        // Any non-zero status counts as a failure: the server's own user message is shown, and the
        // return skips analytics, the folder deletion and navigation.
        if (response.serverCommunication.statusCode != 0) {
            uploadActivity.showMessageAndLeave(response.serverCommunication.msgForUser);
            return;
        }
        Bundle bundle = new Bundle();
        // Quantity is the number of image items sent, so a request with 3 images logs quantity 3.
        bundle.putInt("quantity", request.imageItems.length);
        bundle.putInt("item_id", response.orderId);
        bundle.putString("type", this.type);
        bundle.putDouble("value", this.value);
        bundle.putDouble("price", this.price);

        uploadActivity.firebaseAnalytics.logEvent("add_to_cart", bundle);


        Log.e("Status Code", response.serverCommunication.statusCode+"");
        Log.e("Status Error", response.serverCommunication.serverError+"");
        Log.e("Status Message", response.serverCommunication.msgForUser+"");

        // The folder is the public Pictures directory plus a subfolder named by a string resource,
        // and it is removed only after the server has accepted the item.
        File imagesFolder = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES).getPath() + "/"
                + uploadActivity.getString(R.string.user_images_in_media_folder_under) + "/");
        Log.e("PATH", imagesFolder.getAbsolutePath());
        ImageUtils.deleteRecursively(imagesFolder);

        // The scan broadcast lets the media store drop its entries for the files just deleted.
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(Uri.fromFile(imagesFolder));
        uploadActivity.sendBroadcast(i);


        uploadActivity.startActivity(new Intent(uploadActivity, BasketActivity.class));
        // The transition override applies to the basket screen because it directly follows
        // startActivity.
        uploadActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);

    }

    @Override
    public final void onError(Throwable ex){
        ex.printStackTrace();
        uploadActivity.showMessageAndLeave(uploadActivity.getString(R.string.order_upload_failed));
    }
}
