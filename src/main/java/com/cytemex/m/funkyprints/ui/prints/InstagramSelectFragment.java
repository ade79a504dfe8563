/*
 * Fetches the user's recent Instagram media on a background thread and shows it in a grid. Taps,
 * select all and clear edit the selection list that PrintsActivity owns and returns from
 * getSelectedPhotos. photos and dates are parallel lists, index for index, and showPhotos replaces
 * both together on the main thread after each fetch. Each selection change passes the size from
 * before the change to updateBars. updateBars slides the activity's bottom bar and the
 * select/clear bar, and starts a padding animator when the selection becomes non-empty or becomes
 * empty. The selection is capped at 150 minus the activity's currentCount.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.ui.prints.slots.CheckableImageView;
import com.cytemex.m.funkyprints.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Instagram tab's photo grid: the user's recent Instagram photos (token in
 * PrintsActivity.instagramToken) to add to or remove from PrintsActivity's selection, with a
 * select all / clear bar.
 */
public class InstagramSelectFragment extends Fragment {
    private View rootView;
    private GridView grid;
    /**
     * photos.get(i) was posted at dates.get(i). selectAll relies on this pairing to build each
     * DatedItem.
     */
    private final ArrayList<Uri> photos = new ArrayList<>();
    private final ArrayList<Date> dates = new ArrayList<>();
    /**
     * These animate the grid's bottom padding from 0 to 54dp and back. Their listeners also resize
     * the activity's recycler view on each frame.
     */
    private ValueAnimator showBarAnimator;
    private ValueAnimator hideBarAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_instagram_select, container, false);
        grid = rootView.findViewById(R.id.gridview2);
        grid.setOnItemClickListener((parent, view, position, id) -> onPhotoClicked((CheckableImageView) view));
        rootView.findViewById(R.id.prints_select_all).setOnClickListener(v -> selectAll());
        rootView.findViewById(R.id.prints_clear).setOnClickListener(v -> clearSelection());
        // The grid gets 54dp of bottom padding while the bar is shown, so the bar covers no photo.
        int barPadding = (int) dp(54);
        showBarAnimator = ValueAnimator.ofInt(0, barPadding);
        showBarAnimator.addUpdateListener(new InstagramSelectShowBarListener(this, grid));
        showBarAnimator.setDuration(200);
        hideBarAnimator = ValueAnimator.ofInt(barPadding, 0);
        hideBarAnimator.addUpdateListener(new InstagramSelectHideBarListener(this, grid));
        hideBarAnimator.setDuration(200);
        return rootView;
    }

    /** Loads the user's recent media from the Instagram API and shows them. */
    void refreshImages() {
        PrintsActivity activity = (PrintsActivity) getActivity();
        // The token is URL-encoded into the query string. The host must be a PrintsActivity.
        String url = InstagramFragment.endPoint(activity) + "v1/users/self/media/recent?access_token=" + Uri.encode(activity.instagramToken);
        // A main-looper Handler, so that results reach the grid on the UI thread while the network
        // read runs on the worker thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<Uri> newPhotos = new ArrayList<>();
            ArrayList<Date> newDates = new ArrayList<>();
            try (InputStream in = new URL(url).openStream()) {
                // The \\A delimiter makes next() return the whole stream as one string. That
                // string is parsed as a JSON object whose data array holds the media items.
                JSONArray data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    newPhotos.add(Uri.parse(item.getJSONObject("images").getJSONObject("standard_resolution").getString("url")));
                    // created_time is in seconds, and Date takes milliseconds. For example, 90
                    // seconds becomes 90000.
                    newDates.add(new Date(item.getLong("created_time") * 1000));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted whether or not the read succeeded. When nothing was read, the grid is set to
            // an empty list.
            main.post(() -> showPhotos(newPhotos, newDates));
        }).start();
    }

    private void showPhotos(ArrayList<Uri> newPhotos, ArrayList<Date> newDates) {
        // If the fragment was detached while the request ran, the results are dropped.
        if (getActivity() == null) return;
        photos.clear();
        photos.addAll(newPhotos);
        dates.clear();
        dates.addAll(newDates);
        // The adapter gets the activity's live selection list, so cells can mark photos that are
        // already chosen.
        ArrayList<DatedItem> selected = ((PrintsActivity) getActivity()).getSelectedPhotos();
        grid.setAdapter(new PhotoGridAdapter(getActivity(), photos, dates, selected));
        // Photos chosen elsewhere already show the bottom bar: the select/clear bar sits above it.
        if (!selected.isEmpty()) {
            rootView.findViewById(R.id.select_clear_instagram_layout).setTranslationY(-dp(56));
            grid.setPadding(0, 0, 0, (int) dp(54));
        }
    }

    private void onPhotoClicked(CheckableImageView view) {
        PrintsActivity activity = (PrintsActivity) getActivity();
        ArrayList<DatedItem> selected = activity.getSelectedPhotos();
        PhotoGridAdapter.PhotoTag tag = (PhotoGridAdapter.PhotoTag) view.getTag(R.id.photoImage);
        // The size before the change lets updateBars spot a change from empty to non-empty or from
        // non-empty to empty.
        int wasSelected = selected.size();
        // Entries are matched by the URI's string form, which is the same name used when adding.
        int found = indexOf(selected, tag.uri.toString());
        if (found >= 0) {
            selected.remove(found);
            view.uncheck();
        } else if (selected.size() >= 150 - activity.currentCount) {
            new AlertDialog.Builder(activity, R.style.DialogTheme)
                    .setTitle(R.string.Warning)
                    .setMessage("Maximum number of photos reached")
                    .setNegativeButton("Ok", null)
                    .show();
        } else {
            selected.add(new DatedItem(tag.uri.toString(), tag.date));
            view.check();
        }
        updateBars(wasSelected);
    }

    private void selectAll() {
        PrintsActivity activity = (PrintsActivity) getActivity();
        ArrayList<DatedItem> selected = activity.getSelectedPhotos();
        int wasSelected = selected.size();
        // Adds photos in grid order and skips ones already selected. It stops at the cap, leaving
        // any later photos unselected.
        for (int i = 0; i < photos.size() && selected.size() < 150 - activity.currentCount; i++) {
            if (indexOf(selected, photos.get(i).toString()) < 0)
                selected.add(new DatedItem(photos.get(i).toString(), dates.get(i)));
        }
        updateBars(wasSelected);
    }

    private void clearSelection() {
        ArrayList<DatedItem> selected = ((PrintsActivity) getActivity()).getSelectedPhotos();
        int wasSelected = selected.size();
        // Clears every selected photo, including those chosen outside this grid.
        selected.clear();
        updateBars(wasSelected);
    }

    /** Count, bottom bar and select/clear bar after the selection changed from wasSelected photos. */
    private void updateBars(int wasSelected) {
        PrintsActivity activity = (PrintsActivity) getActivity();
        int count = activity.getSelectedPhotos().size();
        // The count shown is the whole selection, not just Instagram photos.
        activity.selectedCountView.setText(count + " Photos Selected");
        float distance = dp(56);
        View bottomBar = activity.findViewById(R.id.relgallay);
        View selectClearBar = rootView.findViewById(R.id.select_clear_instagram_layout);
        // Any selection raises both bars by 56dp. The padding animator starts only on the change
        // from empty to non-empty, so further changes do not restart it.
        if (count > 0) {
            bottomBar.animate().translationY(-distance).setDuration(200);
            selectClearBar.animate().translationY(-distance).setDuration(200);
            if (wasSelected == 0) showBarAnimator.start();
        } else if (wasSelected > 0) {
            bottomBar.animate().translationY(distance).setDuration(200);
            selectClearBar.animate().translationY(0).setDuration(200);
            hideBarAnimator.start();
        }
        // Rebinding the cells renumbers their badges from the selection.
        grid.invalidateViews();
    }

    /**
     * Linear search by name over the selection. Returns -1 when the name is absent.
     */
    private static int indexOf(ArrayList<DatedItem> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).name.equals(name)) return i;
        }
        return -1;
    }

    /**
     * Converts dp to pixels for the current display. For example, 54dp at density 2.0 is 108
     * pixels.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
