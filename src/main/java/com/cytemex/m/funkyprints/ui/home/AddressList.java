package com.cytemex.m.funkyprints.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytemex.m.funkyprints.ui.home.sample.SampleData;

import java.util.ArrayList;

/** A list of addresses; its activity hears which one was tapped. */
public class AddressList extends Fragment {

    public interface AddressClickListener {
        void onAddressClicked(SampleData.SampleItem item);
    }

    AddressAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AddressAdapter(new ArrayList<>(), (AddressClickListener) getActivity(), getContext());
        list.setAdapter(adapter);
        return list;
    }
}
