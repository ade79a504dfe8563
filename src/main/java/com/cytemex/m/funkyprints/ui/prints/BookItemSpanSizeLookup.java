/*
 * Lets the first and last grid positions span two columns and every other position one, with the
 * last position taken from a count fixed when the lookup is built.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.support.v7.widget.GridLayoutManager;

final class BookItemSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final BookItemFragment fragment;
    final int itemCount;

    BookItemSpanSizeLookup(BookItemFragment fragment, int itemCount) {
        this.fragment = fragment;
        this.itemCount = itemCount;
    }

    @Override
    public int getSpanSize(int position) {
        if (position == 0) {
            return 2;
        } else if (position == itemCount - 1) {
            return 2;
        }
        return 1;
    }
}
