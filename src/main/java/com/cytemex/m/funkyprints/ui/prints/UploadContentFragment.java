package com.cytemex.m.funkyprints.ui.prints;

import android.support.v4.app.Fragment;

// SKELETON: to be completed by its area
public class UploadContentFragment extends Fragment {
    public interface UploadListener {
    }
}
