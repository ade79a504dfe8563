package com.cytemex.m.funkyprints.ui.home;

import android.support.v4.app.Fragment;
import com.cytemex.m.funkyprints.ui.home.sample.SampleData;

// SKELETON: to be completed by its area
public class AddressList extends Fragment {
    public interface AddressClickListener {
        void onAddressClicked(SampleData.SampleItem item);
    }
}
