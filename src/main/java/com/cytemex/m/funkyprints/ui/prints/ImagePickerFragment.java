package com.cytemex.m.funkyprints.ui.prints;

import android.support.v4.app.Fragment;

// SKELETON: to be completed by its area
public class ImagePickerFragment extends Fragment {
    public interface Listener {
    }
}
