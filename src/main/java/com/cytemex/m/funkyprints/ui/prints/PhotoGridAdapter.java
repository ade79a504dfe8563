/*
 * Fills a grid with fixed-size square thumbnails from a list of photo Uris. A thumbnail is checked
 * when its Uri string matches a name in the previous selection, and the matching selection index
 * is recorded on the view. Each view is tagged with its Uri and date, and every bind asks a
 * hosting GalleryActivity to refresh its selected count.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.ui.prints.slots.CheckableImageView;
import com.cytemex.m.funkyprints.R;

import java.util.ArrayList;
import java.util.Date;

public final class PhotoGridAdapter extends BaseAdapter {
  private Context context;

  private ArrayList<Uri> photoUris;

  private ArrayList<Date> photoDates;

  private ArrayList<DatedItem> selectedItems;

  /**
   * Dates are read at the same position as photos, so the dates list needs at least as many
   * entries; the selection list may be null.
   */
  public PhotoGridAdapter(Context context, ArrayList<Uri> photos, ArrayList<Date> dates, ArrayList<DatedItem> previousSelection) {
    this.context = context;
    photoUris = photos;
    selectedItems = previousSelection;
    photoDates = dates;
  }

  @Override public final int getCount() {
    return photoUris.size();
  }

  @Override public final Object getItem(int position) {
    return null;
  }

  @Override public final long getItemId(int position) {
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    CheckableImageView imageView;
    // A recycled view is reused when one is given, which is why the check state is reset below
    // instead of only being set.
    imageView = convertView == null
        ? new CheckableImageView(context)
        : (CheckableImageView) convertView;

    // 101 dp is converted to pixels for the device, so at density 2.0 it becomes 202 px, used as
    // both width and height.
    float thumbnailSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 101, context.getResources().getDisplayMetrics());

    float gridPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());

    imageView.setLayoutParams(new AbsListView.LayoutParams((int) thumbnailSize, (int) thumbnailSize));
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setPadding((int) gridPadding, (int) gridPadding, (int) gridPadding, (int) gridPadding);
    imageView.setId(R.id.photoImage);

    boolean itemNotSelected = true;

    // A match compares the selection's name with the Uri's string form. If several entries
    // match, the last matching index becomes the badge index.
    if (selectedItems != null) {
      for (int i = 0; i < selectedItems.size(); i++) {
        if (selectedItems.get(i).name.equals(photoUris.get(position).toString())) {
          imageView.check();
          imageView.index = i;
          itemNotSelected = false;
        }
      }
    } else {
      // A null selection and a photo with no match both end unchecked, so a reused view never
      // keeps an old check.
      imageView.uncheck();
    }

    if (itemNotSelected) {
      imageView.uncheck();
    }

    com.bumptech.glide.Glide.with(context).load(photoUris.get(position)).into(imageView);

    // The PhotoTag is stored under the photoImage id as its key, not as the view's plain tag.
    imageView.setTag(R.id.photoImage, new PhotoTag(photoUris.get(position), photoDates.get(position)));

    if (context instanceof GalleryActivity) {
      ((GalleryActivity) context).updateSelectedCount();
    }

    return imageView;
  }

  public final class PhotoTag {
    Uri uri;

    Date date;

    public PhotoTag(Uri uri, Date date) {
      this.uri = uri;
      this.date = date;
    }
  }
}
