package com.cytemex.m.funkyprints.webservice.api;

import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.ImageUtils;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;

import okhttp3.ResponseBody;

import a.a.f.a_2;

public final class PrintApiClient$18 extends a_2<ResponseBody> {
    final PrintApiClient printApiClient;
    final BasketActivity basketActivity;

    public PrintApiClient$18(PrintApiClient printApiClient, BasketActivity basketActivity) {
        super();
        this.printApiClient = printApiClient;
        this.basketActivity = basketActivity;
    }

    @Override
    public final void d_() {
    }

    @Override
    public final void a_(ResponseBody response){
        basketActivity.reloadBasket();
    }

    @Override
    public final void a(Throwable ex){
        ex.printStackTrace();
        ImageUtils.showWarningDialog(basketActivity, basketActivity.getString(R.string.ws_duplicate_error));
        basketActivity.onBasketLoadFailed();
    }
}
