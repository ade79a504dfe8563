/*
 * Shows albums as rows with a Glide-loaded thumbnail and a label with a count, and reports the
 * tapped album to the selection listener. A null list is treated as empty.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytemex.m.funkyprints.R;
import com.cytemex.app.funkyprints.ui.prints.slots.ImageSlots;

import java.util.List;

public final class PhotoAdapter extends RecyclerView.Adapter {
    final ImageGridFragment.AlbumSelectListener listener;
    private final List<ImageSlots.ImageSlot> items;
    private final Context context;

    public PhotoAdapter(List<ImageSlots.ImageSlot> items, ImageGridFragment.AlbumSelectListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder openHolder, final int position) {
        final PhotoViewHolder holder = (PhotoViewHolder) openHolder;
        holder.item = items.get(position);
        com.bumptech.glide.Glide.with(context).load(items.get(position).uri).into(holder.thumbnail);
        // The count shown is one more than the stored count; for example, a count of 4 with label
        // "Trip" shows "Trip (5)".
        holder.name.setText(items.get(position).label+" ("+Integer.toString(items.get(position).count+1)+")");

        // The whole row is clickable, and a tap does nothing when no listener was given.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (null != listener) {
                    listener.onAlbumSelected(holder.item);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        // With a null list this returns 0, so onBindViewHolder is never called to index into it.
        return items != null ? items.size() : 0;
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView name;
        public final View view;
        public ImageSlots.ImageSlot item;

        public PhotoViewHolder(View view) {
            super(view);
            this.view = view;
            thumbnail = view.findViewById(R.id.thumbnail);
            name = view.findViewById(R.id.name);
        }

        @Override
        public final String toString() {
            // Uses the shown text, so the result includes the label with its adjusted count.
            return super.toString() + " '" + name.getText() + "'";
        }
    }

}
