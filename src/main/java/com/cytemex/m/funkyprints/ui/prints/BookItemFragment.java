package com.cytemex.m.funkyprints.ui.prints;

import android.support.v4.app.Fragment;
import com.cytemex.app.funkyprints.ui.prints.slots.PrintPages;

// SKELETON: to be completed by its area
public class BookItemFragment extends Fragment {
    public interface BookClickListener {
        void onBookItemClick(PrintPages.Page page);
    }
    BookItemAdapter adapter;
}
