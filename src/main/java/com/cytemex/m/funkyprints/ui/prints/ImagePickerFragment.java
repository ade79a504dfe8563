/*
 * Shows the host's currently selected photos in a three-column grid of SelectPhotoAdapter rows.
 * onAttach keeps the host as Listener only when the attaching context implements it. onCreateView
 * then gives the adapter that host's list and the listener, or null for both when the host does
 * not implement Listener.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytemex.app.funkyprints.ui.prints.slots.UriSlots;
import com.cytemex.m.funkyprints.R;

import java.util.List;

/**
 * The preview of the selected photos in the overlay of PrintsActivity and GalleryActivity: a grid
 * whose rows carry a remove control (onClickDeletePhoto of the host).
 */
public class ImagePickerFragment extends Fragment {
    /**
     * Implemented by the host activity. The returned list is passed to SelectPhotoAdapter each
     * time the fragment's view is created.
     */
    public interface Listener {
        List<UriSlots.UriSlot> getSelectedPhotoItems();
    }

    private Listener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) listener = (Listener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_picker, container, false);
        RecyclerView recycler = view.findViewById(R.id.select_recycler_view);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recycler.setAdapter(new SelectPhotoAdapter(listener == null ? null : listener.getSelectedPhotoItems(), listener, getContext()));
        return view;
    }
}
