package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytemex.app.funkyprints.ui.prints.slots.ImageSlots;
import com.cytemex.m.funkyprints.R;

/**
 * The album list of PrintsActivity: its device (or Facebook) albums in a RecyclerView, in as many
 * columns as the "GroupId" argument says. Tapping an album tells the host.
 */
public class ImageGridFragment extends Fragment {
    public interface AlbumSelectListener {
        void onAlbumSelected(ImageSlots.ImageSlot album);
    }

    private RecyclerView recyclerView;
    private AlbumSelectListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AlbumSelectListener) listener = (AlbumSelectListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_image_grid, container, false);
        int columns = getArguments() == null ? 1 : getArguments().getInt("GroupId", 1);
        recyclerView.setLayoutManager(columns <= 1 ? new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), columns));
        refreshAlbums();
        return recyclerView;
    }

    /** Shows the host's current album list; before the view exists the view does it when made. */
    void refreshAlbums() {
        if (recyclerView == null || getActivity() == null) return;
        recyclerView.setAdapter(new PhotoAdapter(((PrintsActivity) getActivity()).getDeviceAlbums(), listener, getActivity()));
    }
}
