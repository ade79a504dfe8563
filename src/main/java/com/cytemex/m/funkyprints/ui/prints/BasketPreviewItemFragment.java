/*
 * Builds a horizontal RecyclerView with an empty BasketPreviewAdapter when its view is created,
 * and gives the adapter the host activity as its listener, so the host must implement
 * BasketPreviewListener. The adapter stays null until onCreateView runs; after that the host swaps
 * its items and notifies it.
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

import com.cytemex.app.funkyprints.ui.prints.basket.ProductInfo;

import java.util.ArrayList;

/**
 * A horizontal strip of one basket card's images. The host activity fills adapter.items and
 * notifies it.
 */
public class BasketPreviewItemFragment extends Fragment {
    public BasketPreviewAdapter adapter;
    private BasketPreviewListener listener;

    public interface BasketPreviewListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement the listener; onAttach
        // comes before onCreateView, so the adapter gets the listener already set.
        listener = (BasketPreviewListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new BasketPreviewAdapter(new ArrayList<ProductInfo>(), listener, getActivity());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
