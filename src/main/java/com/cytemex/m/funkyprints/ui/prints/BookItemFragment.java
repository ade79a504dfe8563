/*
 * Inflates the list layout in onCreateView but builds the grid's adapter and span lookup only in
 * onActivityCreated, from EditBooksActivity's pages and drop targets, so it works only inside that
 * activity. Page taps reach the host through BookClickListener. When the pages change,
 * EditBooksActivity's refreshPages replaces the adapter's items and the span lookup itself.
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

import com.cytemex.app.funkyprints.ui.prints.slots.PrintPages;
import com.cytemex.m.funkyprints.R;

/**
 * The book's pages on a two-column grid (cover and back two columns wide), inside EditBooksActivity.
 */
public class BookItemFragment extends Fragment {

    public interface BookClickListener {
        void onBookItemClick(PrintPages.Page page);
    }

    /**
     * Package-private so that EditBooksActivity can swap the adapter's items and the grid's span
     * lookup.
     */
    BookItemAdapter adapter;
    RecyclerView recyclerView;
    private BookClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement BookClickListener, or this cast throws ClassCastException.
        listener = (BookClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_items, container, false);
        recyclerView = view.findViewById(R.id.book_items_list);
        return view;
    }

    /** Runs once the activity's own views, the two drop targets among them, exist. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EditBooksActivity activity = (EditBooksActivity) getActivity();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // The lookup takes the page count at this moment; after pages change, EditBooksActivity
        // sets a new lookup instead of updating this one.
        layoutManager.setSpanSizeLookup(new BookItemSpanSizeLookup(this, activity.pages.size()));
        recyclerView.setLayoutManager(layoutManager);
        // adapter stays null until this line runs, so the host must not refresh the pages before
        // then.
        adapter = new BookItemAdapter(activity.pages, listener, activity, activity.dropTarget, activity.dropTargetTwo);
        recyclerView.setAdapter(adapter);
    }
}
