package com.cytemex.m.funkyprints.ui.prints;

import android.support.v4.app.Fragment;
import android.view.View;

// SKELETON: to be completed by its area
public class InstagramFragment extends Fragment {
    View rootView;
    void onPageLoaded() {}
}
