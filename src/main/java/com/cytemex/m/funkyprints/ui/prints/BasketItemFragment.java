package com.cytemex.m.funkyprints.ui.prints;

import android.support.v4.app.Fragment;

// SKELETON: to be completed by its area
public class BasketItemFragment extends Fragment {
    public interface BasketItemListener {
    }
}
