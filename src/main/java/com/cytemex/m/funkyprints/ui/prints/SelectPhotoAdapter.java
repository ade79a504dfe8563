/*
 * Binds a list of URI slots to rows whose thumbnails are loaded with Glide from each slot's uri.
 * Each holder keeps the slot it currently shows. The items list is package-visible and not final,
 * so code in this package can swap it before refreshing. A null list gives no rows.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytemex.m.funkyprints.R;
import com.cytemex.app.funkyprints.ui.prints.slots.UriSlots;

import java.util.List;

public final class SelectPhotoAdapter extends RecyclerView.Adapter {


    List<UriSlots.UriSlot> items;
    private final ImagePickerFragment.Listener listener;
    private final Context context;

    public SelectPhotoAdapter(List<UriSlots.UriSlot> items, ImagePickerFragment.Listener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_selectphoto, parent, false);
        return new SelectPhotoAdapter.SelectPhotoViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder openHolder, final int position) {
        final SelectPhotoAdapter.SelectPhotoViewHolder holder = (SelectPhotoAdapter.SelectPhotoViewHolder) openHolder;
        // Keeps the bound slot on the holder so code holding the view can find which slot it
        // shows.
        holder.item = items.get(position);
        com.bumptech.glide.Glide.with(context).load(items.get(position).uri).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
            }
        });
    }

    @Override
    public final int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder never indexes into it.
        return items != null ? items.size() : 0;
    }

    public final class SelectPhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        /**
         * This field and the inherited itemView both refer to the same view passed to the
         * constructor.
         */
        public final View itemView;

        public SelectPhotoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = itemView.findViewById(R.id.select_thumbnail);
        }

        public UriSlots.UriSlot item;
    }


}
