package com.cytemex.m.funkyprints.ui.prints;

import android.support.v4.app.Fragment;
import com.cytemex.app.funkyprints.ui.prints.slots.ImageSlots;

// SKELETON: to be completed by its area
public class ImageGridFragment extends Fragment {
    public interface AlbumSelectListener {
        void onAlbumSelected(ImageSlots.ImageSlot album);
    }
    void refreshAlbums() {}
}
