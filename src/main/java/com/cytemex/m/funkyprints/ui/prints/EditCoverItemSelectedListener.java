/*
 * Restyles the activity's coverTarget with the style name chosen in the spinner, so the cover
 * matches the current selection.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.view.View;
import android.widget.AdapterView;

final class EditCoverItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final EditCoverActivity activity;

    EditCoverItemSelectedListener(EditCoverActivity editCoverActivity) {
        activity = editCoverActivity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The selected item is cast to String and passed to styleItem unchanged.
        activity.styleItem(activity.coverTarget, (String) adapterView.getItemAtPosition(position));
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
