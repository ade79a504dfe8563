package com.cytemex.m.funkyprints.ui.home;

import android.support.v7.app.AppCompatActivity;
import com.cytemex.app.funkyprints.webservice.response.BasketDetailResponse;
import com.cytemex.app.funkyprints.webservice.response.OrderHistoryResponse;

// SKELETON: to be completed by its area
public class OrderHistoryActivity extends AppCompatActivity {
    void showProgress() {}
    public void hideProgress() {}
    public void showOrderHistory(OrderHistoryResponse response) {}
    public void showOrderDetail(BasketDetailResponse response, int type) {}
}
