/*
 * Gives the first and last grid positions two spans and the rest one, reading the last position
 * from the activity's items list on every call so it follows size changes.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.widget.GridLayoutManager;

final class EditBooksSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final EditBooksActivity activity;

    EditBooksSpanSizeLookup(EditBooksActivity activity) { this.activity = activity; }

    @Override
    public int getSpanSize(int position) {
        if (position == 0) {
            return 2;
        } else if (position == activity.items.size() - 1) {
            return 2;
        }
        return 1;
    }
}
