/*
 * Shows past orders in a vertical RecyclerView whose adapter starts with an empty list that the
 * hosting activity fills later. Taps go to the activity through OrderListener, so that activity
 * must implement it or the cast in onCreateView throws a ClassCastException.
 */
package com.cytemex.m.funkyprints.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytemex.m.funkyprints.ui.home.orders.OrderInfo;

import java.util.ArrayList;

/** The list of past orders; its activity hears which one was tapped. */
public class OrderFragment extends Fragment {

    public interface OrderListener {
        void onOrderSelected(OrderInfo order);
    }

    /**
     * Package-visible so the activity can refill and refresh adapter.orders directly. It is null
     * until onCreateView has run.
     */
    OrderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderAdapter(new ArrayList<>(), (OrderListener) getActivity(), getActivity());
        list.setAdapter(adapter);
        return list;
    }
}
