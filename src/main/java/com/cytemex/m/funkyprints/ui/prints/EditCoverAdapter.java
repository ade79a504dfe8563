/*
 * Lists cover style names in a spinner using the platform's one-line text row, and hands each row,
 * closed or in the drop-down, to the activity's styleItem with its own text so the row previews
 * that style.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class EditCoverAdapter extends ArrayAdapter<String> {
    final EditCoverActivity activity;

    EditCoverAdapter(EditCoverActivity editCoverActivity, Context context, String[] styles) {
        super(context, android.R.layout.simple_list_item_1, styles);
        activity = editCoverActivity;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The cast holds because simple_list_item_1 is a single TextView.
        TextView textView = (TextView) super.getView(position, view, viewGroup);
        activity.styleItem(textView, textView.getText().toString());
        return textView;
    }

    @Override // android.widget.ArrayAdapter, android.widget.SpinnerAdapter
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        // Built with getView rather than super.getDropDownView, so drop-down rows use the same
        // one-line layout and styling as the closed row.
        TextView textView = (TextView) super.getView(position, view, viewGroup);
        activity.styleItem(textView, textView.getText().toString());
        return textView;
    }
}
