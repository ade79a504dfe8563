package com.cytemex.m.funkyprints.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytemex.app.funkyprints.model.AddressDetails;
import com.cytemex.m.funkyprints.ui.home.sample.SampleData;

import java.util.ArrayList;
import java.util.List;

/** A list of addresses; its activity hears which one was tapped. */
public class AddressList extends Fragment {

    public interface AddressClickListener {
        void onAddressClicked(SampleData.SampleItem item);
    }

    AddressAdapter adapter;

    /** The list rows for addresses. */
    static ArrayList<SampleData.SampleItem> items(List<AddressDetails> addresses) {
        ArrayList<SampleData.SampleItem> items = new ArrayList<>();
        for (AddressDetails a : addresses)
            items.add(new SampleData.SampleItem(a.addressId, a.contactId, a.firstName, a.lastName, a.line1, a.line2,
                    a.city, a.county, a.postcode));
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AddressAdapter(new ArrayList<>(), (AddressClickListener) getActivity(), getContext());
        list.setAdapter(adapter);
        return list;
    }
}
