/*
 * Builds a vertical RecyclerView with an empty BasketAdapter when its view is created, and gives
 * the adapter the host activity as its listener, so the host must implement BasketItemListener.
 * The adapter stays null until onCreateView runs; after that the host replaces its items and calls
 * notifyDataSetChanged.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytemex.app.funkyprints.ui.prints.basket.OrderModels;

import java.util.ArrayList;

/**
 * The basket's cards, one per prints delivery address or book. The host activity fills
 * adapter.items and notifies it.
 */
public class BasketItemFragment extends Fragment {
    public BasketAdapter adapter;
    private BasketItemListener listener;

    public interface BasketItemListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement the listener. onAttach
        // runs before onCreateView, so the adapter always receives a listener that has been set.
        listener = (BasketItemListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BasketAdapter(new ArrayList<OrderModels.Order>(), listener, getActivity());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
