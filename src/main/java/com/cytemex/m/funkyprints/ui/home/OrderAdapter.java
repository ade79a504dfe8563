/*
 * Drives the order history list. Each row shows an order's reference, date and total. When the
 * order has items, the row fills an expanding details panel with one card per item, holding either
 * a book summary or print lines grouped by name. Rows are recycled, so every bind clears and
 * rebuilds that panel. A card's add-to-basket button re-adds the whole order through the basket
 * API, and tapping a row hands its order to the listener.
 */
package com.cytemex.m.funkyprints.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.home.orders.OrderInfo;
import com.cytemex.app.funkyprints.ui.prints.basket.OrderModels;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.cytemex.m.funkyprints.webservice.api.ReAddFromOrderHistoryCallback;
import com.cytemex.app.funkyprints.webservice.request.OrderRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

  /**
   * Read by index on every bind and by size in getItemCount, so it must be non-null.
   */
  public List<OrderInfo> orders;
  /**
   * Used for inflation, resources and Glide; reorder casts it to OrderHistoryActivity, so it must
   * be that activity or reorder throws ClassCastException.
   */
  Context context;
  /**
   * May be null, in which case row taps do nothing.
   */
  private final OrderFragment.OrderListener listener;

  public OrderAdapter(List<OrderInfo> orders, OrderFragment.OrderListener listener, Context context) {
    this.orders = orders;
    this.listener = listener;
    this.context = context;
  }

  @Override
  public final OrderAdapter.OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflates without attaching (false) because the RecyclerView adds the row to the parent
    // itself.
    return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order, parent, false));
  }

  @Override
  public final void onBindViewHolder(final OrderAdapter.OrderViewHolder holder, int position) {
    // Stored on the holder so the click handlers act on the order currently bound to this row
    // rather than the one it was created for.
    holder.order = orders.get(position);
    holder.referenceText.setText(orders.get(position).reference);
    // date is taken as milliseconds since the epoch and shown as day/month/year in the device's
    // time zone.
    Date d = new Date(orders.get(position).date);
    holder.dateText.setText(new SimpleDateFormat("dd/MM/yyyy").format(d));
    // Always two decimals, e.g. a total of 12.5 shows as £12.50.
    holder.totalText.setText("£" + String.format("%.2f", orders.get(position).total));

    // arrow points down by default
    holder.arrowButton.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

    LinearLayout popup = holder.itemView.findViewById(R.id.order_history_details_layout);
    // A recycled row still holds the cards from its earlier bind, and without this they would pile
    // up on each rebind.
    popup.removeAllViews();

    // An order with no items keeps the down arrow and an empty panel that is neither measured nor
    // animated.
    if(orders.get(position).items.size() != 0) {

      holder.arrowButton.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);

      for (int i = 0; i < orders.get(position).items.size(); i++) {
        OrderInfo.OrderItem item = orders.get(position).items.get(i);

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = vi.inflate(R.layout.order_details_layout, popup, false);

        final ImageView thumbnail = v.findViewById(R.id.order_history_item_thumbnail);
        final TextView nameText = v.findViewById(R.id.order_history_card_name);
        TextView addressText1 = v.findViewById(R.id.order_history_card_address_1);
        TextView addressText2 = v.findViewById(R.id.order_history_card_address_2);
        TextView deliveryText = v.findViewById(R.id.order_history_delivery_cost);
        LinearLayout printsModeLayout = v.findViewById(R.id.order_history_prints_mode);
        LinearLayout booksModeLayout = v.findViewById(R.id.order_history_books_mode);
        TextView bookCountText = v.findViewById(R.id.order_history_books_count);
        TextView upgradeText = v.findViewById(R.id.order_history_books_upgrade);

        // Every card's button re-adds the whole order by its reference, not just this one item.
        v.findViewById(R.id.add_to_basket_again).setOnClickListener((View view) -> {
          reorder(holder, view);
        });

        nameText.setText(item.name);
        addressText1.setText(item.addressLine1);
        addressText2.setText(item.addressLine2);
        deliveryText.setText("£" + String.format("%.2f", item.deliveryCost));

        // In books mode the prints layout is hidden and the book count and upgrade text are filled
        // in. Otherwise the books layout is hidden and print lines are built below.
        if(item.booksMode) {
          printsModeLayout.setVisibility(View.GONE);
        }
        else {
          booksModeLayout.setVisibility(View.GONE);
        }

        // Prints are grouped by name in order of first appearance, summing quantities and prices.
        // For example, "A" lines of 2 and 3 copies at 0.50 each give "5  x  A" at £1.00.
        if(!item.booksMode) {
          List<String> names = new ArrayList<String>();
          List<Integer> quantities = new ArrayList<Integer>();
          List<Double> prices = new ArrayList<Double>();
          for (int j = 0; j < item.prints.size(); j++) {
            OrderModels.LineItem print = item.prints.get(j);
            if (names.contains(print.name)) {
              // indexOf returns the single entry for this name, since a name is only added once.
              prices.set(names.indexOf(print.name), prices.get(names.indexOf(print.name)) + print.price);
              quantities.set(names.indexOf(print.name), quantities.get(names.indexOf(print.name)) + print.quantity);
            } else {
              names.add(print.name);
              prices.add(print.price);
              quantities.add(print.quantity);
            }
          }
          for (int j = 0; j < names.size(); j++) {
            View printV = vi.inflate(R.layout.linear_layout_basket_print_line, printsModeLayout, false);
            TextView printNameText = printV.findViewById(R.id.basket_print_name);
            TextView printPriceText = printV.findViewById(R.id.basket_print_price);
            printNameText.setText(quantities.get(j) + "  x  " + names.get(j));
            printPriceText.setText("£" + String.format("%.2f", prices.get(j)));
            printPriceText.setTextColor(context.getResources().getColor(R.color.black));
            // A group whose summed price is zero or below shows FREE in green instead of £0.00.
            if (prices.get(j) <= 0) {
              printPriceText.setText("FREE");
              printPriceText.setTextColor(context.getResources().getColor(R.color.discountGreen));
            }
            printsModeLayout.addView(printV);
          }
        }
        else {
          // bookCount is a String, so setText shows it as text rather than treating it as a
          // resource id.
          bookCountText.setText(item.bookCount);
          upgradeText.setText(item.upgradeText);
        }
        deliveryText.setText("£" + String.format("%.2f", item.deliveryCost));

        popup.addView(v);

        // load the thumbnail once the view has been laid out
        v.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                  @Override
                  public void onGlobalLayout() {
                    // Removed straight away so the thumbnail loads only on the first layout pass
                    // and not on every later relayout.
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    com.bumptech.glide.Glide.with(context)
                            .load(item.imageUrl)
                            .into(thumbnail);
                  }
                });

        // Measures the panel's natural height, with the width capped at the screen width and the
        // height unconstrained; it includes every card added so far in this loop.
        popup.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = popup.getMeasuredHeight();

        // start the expansion from a height of 1px
        popup.getLayoutParams().height = 1;
        popup.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
          @Override
          protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Height grows linearly, e.g. at 40% of a 500 px target it is 200 px. At the end it
            // switches to WRAP_CONTENT so later content changes are not clipped.
            popup.getLayoutParams().height = interpolatedTime == 1
                    ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (targetHeight * interpolatedTime);
            popup.requestLayout();
          }

          @Override
          public boolean willChangeBounds() {
            // Tells the framework that layout bounds change, since the height is altered on every
            // frame.
            return true;
          }
        };

        // Expansion speed of 1dp/ms
        animation.setDuration((int) (targetHeight / popup.getContext().getResources().getDisplayMetrics().density));
        // The duration in ms equals the height in dp, so a 600 px panel at density 2 (300 dp)
        // opens in 300 ms.
        popup.startAnimation(animation);
      }


    }

    // Reset on every bind; the lambda captures this holder, whose order field tracks the row's
    // current order.
    holder.itemView.setOnClickListener((View view) -> {
      onOrderClicked(holder, view);
    });
  }

  /**
   * Shows the activity's progress, then sends the signed-in user's auth token and id, with the
   * order reference, to the basket API's re-add call. The call runs on the io scheduler, and
   * ReAddFromOrderHistoryCallback gets the result on the main thread.
   */
  private void reorder(OrderAdapter.OrderViewHolder holder, View view) {
    OrderHistoryActivity activity = (OrderHistoryActivity) context;
    activity.showProgress();
    PrintApiClient printApiClient = new PrintApiClient();
    int userId = PhotoBooksApp.getSession().getUserId();
    String auth = PhotoBooksApp.getSession().getAuthToken();
    OrderRequest request = new OrderRequest(auth, holder.order.reference, (long) userId);
    printApiClient.subscription = printApiClient.basketApi.ReAddFromOrderHistory(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ReAddFromOrderHistoryCallback(printApiClient, activity));
  }

  private void onOrderClicked(OrderAdapter.OrderViewHolder holder, View view) {
      /*
      Pass the selected order to the listener, if there is one
       */
    if(listener != null) {
      listener.onOrderSelected(holder.order);
    }
  }

  @Override
  public final int getItemCount() {
    return orders.size();
  }

  /**
   * Looks up the row's header views once per inflated view; order is set again on every bind.
   */
  public final class OrderViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public OrderInfo order;
    TextView referenceText, dateText, totalText;
    ImageButton arrowButton;

    public OrderViewHolder(View view) {
      super(view);
      itemView = view;
      referenceText = itemView.findViewById(R.id.order_history_reference);
      dateText = itemView.findViewById(R.id.order_history_date);
      totalText = itemView.findViewById(R.id.order_history_total);
      arrowButton = itemView.findViewById(R.id.order_history_arrow);
    }
  }
}
