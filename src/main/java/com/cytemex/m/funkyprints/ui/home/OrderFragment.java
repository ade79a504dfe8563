package com.cytemex.m.funkyprints.ui.home;

import android.support.v4.app.Fragment;
import com.cytemex.m.funkyprints.ui.home.orders.OrderInfo;

// SKELETON: to be completed by its area
public class OrderFragment extends Fragment {
    public interface OrderListener {
        void onOrderSelected(OrderInfo order);
    }
}
