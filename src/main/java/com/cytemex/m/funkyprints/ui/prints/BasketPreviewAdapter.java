/*
 * Shows each ProductInfo as an image card from fragment_basketpreviewitem, with a delete button
 * that is visible only for active products. The delete button's tag holds the product code, so a
 * click handler can tell which product it belongs to. Positions serve as both view types and
 * stable ids.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytemex.app.funkyprints.ui.prints.basket.ProductInfo;
import com.cytemex.m.funkyprints.R;

import java.util.List;

public final class BasketPreviewAdapter extends RecyclerView.Adapter {
  public List<ProductInfo> items;

  private final BasketPreviewItemFragment.BasketPreviewListener listener;

  private final Context context;

  public BasketPreviewAdapter(List<ProductInfo> items, BasketPreviewItemFragment.BasketPreviewListener listener, Context context) {
    this.items = items;
    this.listener = listener;
    this.context = context;

    setHasStableIds(true);
  }

  /**
   * One view type per position ties each holder to a single row.
   */
  @Override
  public final int getItemViewType(int position) {
    return position;
  }

  @Override public final long getItemId(int position) {
    return position;
  }

  @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_basketpreviewitem, parent, false);
    return new BasketPreviewViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    BasketPreviewViewHolder h = (BasketPreviewViewHolder) holder;
    h.item = items.get(position);
    com.bumptech.glide.Glide.with(context).load(items.get(position).image).into(h.thumbnail);
    // The tag is the product code rather than the position, so a handler reading it gets the code
    // directly.
    h.deleteButton.setTag(items.get(position).code);

    // Visibility is set in both branches, so a rebound card always reflects the current active
    // flag.
    if(!items.get(position).active) {
      h.deleteButton.setVisibility(View.GONE);
    } else {
      h.deleteButton.setVisibility(View.VISIBLE);
    }
  }

  @Override public final int getItemCount() {
    return items.size();
  }

  public final class BasketPreviewViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final ImageView deleteButton;
    public ProductInfo item;
    public final View itemView;

    public BasketPreviewViewHolder(View view) {
      super(view);
      itemView = view;
      thumbnail = view.findViewById(R.id.basket_preview_image);
      deleteButton = view.findViewById(R.id.basket_preview_delete);
    }
  }
}
