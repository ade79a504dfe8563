/*
 * Shows an upload queue, one row per item with its image, progress bar and status text. The status
 * string picks the style. "Waiting" keeps the layout's default look. "Complete" turns the text
 * green and swaps in the finished progress drawable. Any other status turns the text blue with the
 * regular drawable. The items list is public so its owner can change it and then notify the
 * adapter.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytemex.m.funkyprints.R;
import com.cytemex.app.funkyprints.ui.prints.slots.UploadQueue;

import java.util.List;

public final class UploadProgressAdapter extends RecyclerView.Adapter {
    public List<UploadQueue.UploadItem> items;
    Context context;
    private final UploadContentFragment.UploadListener listener;

    public UploadProgressAdapter(Context context, List<UploadQueue.UploadItem> items, UploadContentFragment.UploadListener listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_uploadcontent, parent, false);
        return new UploadProgressViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder openHolder, final int position) {
        final UploadProgressViewHolder holder = (UploadProgressViewHolder) openHolder;
        // Holders are never reused for other rows, so the colour and drawable set for one status
        // cannot carry over to a "Waiting" row, which sets no style of its own.
        holder.setIsRecyclable(false);
        holder.item = items.get(position);
        com.bumptech.glide.Glide.with(context).load(items.get(position).path).into(holder.image);

        // The value is set directly, so it must lie within the bar's range from the layout.
        holder.progressBar.setProgress(items.get(position).progress);
        holder.status.setText(items.get(position).status);

        // Status must be non-null, since equals is called on it.
        if (items.get(position).status.equals("Waiting")) {
            // Waiting items keep the default style
        } else if (items.get(position).status.equals("Complete")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.passGreen));
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.custom_progressbar_finished));

        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.blue));
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.custom_progressbar));
        }


    }

    @Override
    public final int getItemCount() {
        // Unlike the other adapters this has no null check, so items must be set before the list
        // is shown.
        return items.size();
    }

    public final class UploadProgressViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView status;
        public final ProgressBar progressBar;
        public UploadQueue.UploadItem item;

        public UploadProgressViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.upload_progress_image);
            progressBar = view.findViewById(R.id.upload_progress_bar);
            status = view.findViewById(R.id.upload_progress_status);
        }

        @Override
        public final String toString() {
            return super.toString() + " '" + status.getText() + "'";
        }
    }


}
