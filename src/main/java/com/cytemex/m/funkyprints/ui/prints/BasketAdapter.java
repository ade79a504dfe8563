/*
 * Binds basket orders to cards inflated from fragment_basketitem, showing a thumbnail, name,
 * address, total price and an upgrade switch for each order. In prints mode an order gets one line
 * per distinct line-item name, with quantities and prices summed; otherwise it shows its book
 * count and upgrade text. Toggling the switch sends the new upgrade choice for that order's
 * delivery address to the basket API, and SetUpgradeOptionCallback handles the result against the
 * hosting BasketActivity. Each position is its own view type and stable id, so a recycled card is
 * only rebound to the same position.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cytemex.app.funkyprints.ui.prints.basket.OrderModels;
import com.cytemex.app.funkyprints.webservice.request.AddressRequest;
import com.cytemex.app.funkyprints.webservice.request.UpgradeRequest;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.cytemex.m.funkyprints.webservice.api.SetUpgradeOptionCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class BasketAdapter extends RecyclerView.Adapter {
  /**
   * Read directly by getItemCount and by every bind, and assigned as given by the constructor.
   */
  public List<OrderModels.Order> items;

  private final BasketItemFragment.BasketItemListener listener;

  private final Context context;

  public BasketAdapter(List<OrderModels.Order> items, BasketItemFragment.BasketItemListener listener, Context context) {
    this.items = items;
    this.listener = listener;
    this.context = context;

    // Stable ids are the positions themselves, so inserting or removing an order shifts the id of
    // every later row.
    setHasStableIds(true);
  }

  /**
   * Returning the position gives each row its own view type and its own recycled-holder pool, so a
   * card is never reused for a different position; this keeps the one-way GONE calls below from
   * carrying over to another order's card.
   */
  @Override
  public final int getItemViewType(int position) {
    return position;
  }

  @Override public final long getItemId(int position) {
    return position;
  }

  @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_basketitem, parent, false);
    return new BasketViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    BasketViewHolder h = (BasketViewHolder) holder;
    h.item = items.get(position);
    // Both buttons carry the row position as their tag, so a handler can look up the order in
    // items.
    h.previewButton.setTag(position);
    h.menuButton.setTag(position);

    com.bumptech.glide.Glide.with(context).load(items.get(position).thumbnail).into(h.thumbnail);
    h.nameText.setText(items.get(position).name);
    h.address1Text.setText(items.get(position).addressLine1);
    h.address2Text.setText(items.get(position).addressLine2);

    if (items.get(position).printsMode) {
      h.booksLayout.setVisibility(View.GONE);
    } else {
      h.printsLayout.setVisibility(View.GONE);
    }

    h.upgradeSwitch.setOnCheckedChangeListener(null);
    h.upgradeSwitch.setChecked(items.get(position).upgraded);

    // The total is formatted to two decimals after a pound sign, so 12.5 becomes "£12.50". The
    // colour is reset to black first because the free case below changes both text and colour.
    h.priceText.setText("\u00a3" + String.format("%.2f", items.get(position).total));
    h.priceText.setTextColor(context.getResources().getColor(R.color.black));

    // A total of zero or less replaces the price with "FREE" in discount green.
    if (items.get(position).total <= 0) {
      h.priceText.setText("FREE");
      h.priceText.setTextColor(context.getResources().getColor(R.color.discountGreen));
    }

    h.itemView.setOnClickListener(v -> onItemClick(h, v));

    if (items.get(position).printsMode) {
      Log.e("wwww", "ww - " + items.get(position).summary);
      // The three lists are parallel: index i in names, quantities and prices describes one output
      // row, in the order each name first appears.
      List<String> names = new ArrayList<>();
      List<Integer> quantities = new ArrayList<>();
      List<Double> prices = new ArrayList<>();
      for (int i = 0; i < items.get(position).items.size(); i++) {
        OrderModels.LineItem item = items.get(position).items.get(i);
        Log.e("wwww", "ww - - " + item.name);
        // A repeated name adds into its existing row, so lines ("6x4", 2, 0.20) and ("6x4", 3,
        // 0.30) become one row shown as "5  x  6x4" at "£0.50". Prices are summed per line, not
        // multiplied by quantity.
        if (names.contains(item.name)) {
          Log.e("wwww", "ww - - " + item.quantity);
          Log.e("wwww", "ww - 0 - " + item.quantity);
          prices.set(names.indexOf(item.name), prices.get(names.indexOf(item.name)) + item.price);
          quantities.set(names.indexOf(item.name), quantities.get(names.indexOf(item.name)) + item.quantity);
        } else {
          names.add(item.name);
          prices.add(item.price);
          quantities.add(item.quantity);
        }
      }

      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      final LinearLayout cardLayout = h.itemView.findViewById(R.id.basket_card_prints);

      // The card's first child is kept and every later child removed, so rebinding the same card
      // replaces its print lines instead of adding a second set.
      if (cardLayout.getChildCount() > 1) {
        cardLayout.removeViews(1, cardLayout.getChildCount() - 1);
      }

      for (int i = 0; i < names.size(); i++) {
        final View view = inflater.inflate(R.layout.linear_layout_basket_print_line, cardLayout, false);

        TextView nameLabel = view.findViewById(R.id.basket_print_name);
        TextView priceLabel = view.findViewById(R.id.basket_print_price);

        nameLabel.setText(quantities.get(i) + "  x  " + names.get(i));

        priceLabel.setText("\u00a3" + String.format("%.2f", prices.get(i)));
        priceLabel.setTextColor(context.getResources().getColor(R.color.black));

        // The free rule also applies per row: a summed price of zero or less shows "FREE" in
        // green.
        if (prices.get(i) <= 0) {
          priceLabel.setText("FREE");
          priceLabel.setTextColor(context.getResources().getColor(R.color.discountGreen));
        }

        cardLayout.addView(view);
      }
      
    } else {
      h.booksCountText.setText(items.get(position).bookCount);
      h.booksUpgradeText.setText(items.get(position).bookUpgrade);
    }

    // An earlier bind's listener is removed before setChecked and this one attached after it, so
    // restoring the saved state does not send an upgrade request.
    h.upgradeSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onUpgradeChecked(position, compoundButton, isChecked));
  }

  private void onItemClick(BasketViewHolder holder, View v) {

  }

  /**
   * Shows the basket loading mask, then sends the upgrade choice (1 on, 0 off) with this order's
   * delivery address. The context must be a BasketActivity, and SetUpgradeOptionCallback receives the
   * result.
   */
  private void onUpgradeChecked(int position, CompoundButton compoundButton, boolean isChecked) {
    ((BasketActivity) context).findViewById(R.id.basket_loading_layout).setVisibility(View.VISIBLE);

    // The user id and token are read when the switch is toggled, not when the card is bound.
    int userId = PhotoBooksApp.getInstance().getUserId();
    String authToken = PhotoBooksApp.getInstance().getAuthToken();

    // The position was captured at bind time, and the order now at that position in items supplies
    // the delivery address sent with the request.
    AddressRequest address = BasketActivity.address(items.get(position).delivery);

    UpgradeRequest request = new UpgradeRequest(isChecked ? 1 : 0, userId, authToken, address);

    PrintApiClient apiClient = new PrintApiClient();
    // The request runs on the io scheduler and its callback on the main thread. The disposable is
    // kept on a client instance that is created anew for each toggle.
    apiClient.subscription = apiClient.basketApi.SetUpgradeOption(request)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeWith(new SetUpgradeOptionCallback(apiClient, (BasketActivity) context));
  }

  @Override public final int getItemCount() {
    return items.size();
  }

  /**
   * Looks up each child view once when the card is inflated, so a bind only sets values on these
   * references.
   */
  public final class BasketViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView nameText;
    public TextView address1Text;
    public TextView address2Text;

    public LinearLayout printsLayout;
    public Switch upgradeSwitch;

    public LinearLayout booksLayout;
    public TextView booksCountText;
    public TextView booksUpgradeText;

    public TextView priceText;
    public ImageButton previewButton;
    public OrderModels.Order item;
    public ImageButton menuButton;
    public final View itemView;

    public BasketViewHolder(View view) {
      super(view);
      itemView = view;
      thumbnail = view.findViewById(R.id.basket_item_thumbnail);
      nameText = view.findViewById(R.id.basket_card_name);
      address1Text = view.findViewById(R.id.basket_card_address_1);
      address2Text = view.findViewById(R.id.basket_card_address_2);

      printsLayout = view.findViewById(R.id.basket_prints_mode);
      upgradeSwitch = view.findViewById(R.id.basket_card_switch);

      booksLayout = view.findViewById(R.id.basket_books_mode);
      booksCountText = view.findViewById(R.id.basket_books_count);
      booksUpgradeText = view.findViewById(R.id.basket_books_upgrade);

      priceText = view.findViewById(R.id.basket_price);
      previewButton = view.findViewById(R.id.basket_item_preview_button);
      menuButton = view.findViewById(R.id.basket_menu_button);
    }
  }
}
