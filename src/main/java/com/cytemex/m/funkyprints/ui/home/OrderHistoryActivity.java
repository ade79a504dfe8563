/*
 * Fetches the signed-in user's order list from the print service on an IO thread and observes it
 * on the main thread, where showOrderHistory writes it into the adapter list of the fragment
 * declared in the layout. Selecting an order either closes it or requests its details by
 * reference, passing the row's position along with the request. showOrderDetail turns the reply
 * into one OrderItem per print set and per photo book and stores them on that row. An order counts
 * as open exactly when its items list is non-empty, and every order starts closed.
 */
package com.cytemex.m.funkyprints.ui.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cytemex.app.funkyprints.ui.prints.basket.OrderModels;
import com.cytemex.app.funkyprints.webservice.request.AuthToken;
import com.cytemex.app.funkyprints.webservice.request.HistoryOrderRequest;
import com.cytemex.app.funkyprints.webservice.response.BasketDetailResponse;
import com.cytemex.app.funkyprints.webservice.response.DeliveryAddress;
import com.cytemex.app.funkyprints.webservice.response.LineItem;
import com.cytemex.app.funkyprints.webservice.response.OrderHistoryResponse;
import com.cytemex.app.funkyprints.webservice.response.PhotobookItem;
import com.cytemex.app.funkyprints.webservice.response.PhotoprintItem;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.home.orders.OrderInfo;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.cytemex.m.funkyprints.webservice.api.HistoryOrdersCallback;
import com.cytemex.m.funkyprints.webservice.api.HistoryOrderDetailsCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The user's past orders; tapping one shows or hides its items, each of which can be ordered again. */
public class OrderHistoryActivity extends AppCompatActivity implements OrderFragment.OrderListener {

    private OrderFragment orderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        setTitle(R.string.home_order_history);
        // The fragment is declared in the layout, so it exists after setContentView. Its adapter
        // exists only after the fragment's onCreateView, which must have run before a reply is
        // shown.
        orderFragment = (OrderFragment) getSupportFragmentManager().findFragmentById(R.id.order_fragment);
        PhotoBooksApp.Session session = PhotoBooksApp.getSession();
        PrintApiClient client = new PrintApiClient();
        // Observing on the main thread lets the callback touch views. The subscription is kept on
        // the client object.
        client.subscription = client.userApi.getHistoryOrders(new AuthToken(session.getUserId(), session.getAuthToken()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HistoryOrdersCallback(client, this));
    }

    void showProgress() {
        findViewById(R.id.order_history_progress).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        findViewById(R.id.order_history_progress).setVisibility(View.GONE);
    }

    public void showOrderHistory(OrderHistoryResponse response) {
        // Clears and refills the adapter's own list. Each OrderInfo gets its index as id, a parsed
        // date, the total of product cost plus postage (product 10 plus postage 3 gives 13) and an
        // empty items list.
        List<OrderInfo> orders = orderFragment.adapter.orders;
        orders.clear();
        for (int i = 0; i < response.historyProductOrders.length; i++) {
            OrderHistoryResponse.OrderHistoryItem item = response.historyProductOrders[i];
            orders.add(new OrderInfo(i, item.orderReference, parseDate(item.orderDate),
                    item.totalProductCost + item.totalPostageCost, new ArrayList<>()));
        }
        // The empty-state view shows only when the reply held no orders.
        findViewById(R.id.order_history_empty).setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        orderFragment.adapter.notifyDataSetChanged();
    }

    /** The server's order date, "yyyy-MM-dd'T'HH:mm:ss" in UTC, as epoch milliseconds. */
    private static long parseDate(String date) {
        // A new formatter is made on every call, so no SimpleDateFormat is shared. Forcing UTC
        // reads the text as UTC time. Text that does not match the pattern is logged and yields 0,
        // the epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Hides an open order's items, or asks for them; the position comes back to showOrderDetail. */
    @Override
    public void onOrderSelected(OrderInfo order) {
        // The row is found by the order's equality in the adapter list. It is captured now and
        // sent with the request, so the later reply updates that same row.
        int position = orderFragment.adapter.orders.indexOf(order);
        // Tapping an open order replaces its items with an empty list to close it, with no network
        // call.
        if (!order.items.isEmpty()) {
            order.items = new ArrayList<>();
            orderFragment.adapter.notifyItemChanged(position);
            return;
        }
        PhotoBooksApp.Session session = PhotoBooksApp.getSession();
        PrintApiClient client = new PrintApiClient();
        // Details are asked for by the order's reference, together with the session's user id and
        // auth token.
        client.subscription = client.userApi.getHistoryOrderDetails(new HistoryOrderRequest(session.getUserId(),
                session.getAuthToken(), order.reference))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HistoryOrderDetailsCallback(client, this, position));
    }

    public void showOrderDetail(BasketDetailResponse response, int position) {
        List<OrderInfo.OrderItem> items = new ArrayList<>();
        // Each print set becomes one item. Its line items are copied as quantity, size name and
        // price. Its address is folded into full name, first line, and city plus postcode. The two
        // nulls and false stand where photo books pass their description text and true.
        for (PhotoprintItem prints : response.photoprints) {
            List<OrderModels.LineItem> lines = new ArrayList<>();
            for (LineItem line : prints.lineItems)
                lines.add(new OrderModels.LineItem(line.lineItemQuantity, line.lineItemSizeName, line.lineItemPrice));
            DeliveryAddress to = prints.deliveryAddress;
            items.add(new OrderInfo.OrderItem(prints.basketThumbnailUrl, to.firstName + " " + to.lastName, to.line1,
                    to.city + " " + to.postcode, lines, null, null, prints.orderItemPostage, false));
        }
        // Each photo book becomes one item with no line items. Its thumbnail is the first image's
        // URL, or null when it has no images. Its description counts the images, so 24 images give
        // "1  x  Photo Book (24 photos)".
        for (PhotobookItem book : response.photobooks) {
            DeliveryAddress to = book.deliveryAddress;
            items.add(new OrderInfo.OrderItem(book.imageItems.length == 0 ? null : book.imageItems[0].imageUrl,
                    to.firstName + " " + to.lastName, to.line1, to.city + " " + to.postcode, new ArrayList<>(),
                    "1  x  Photo Book (" + book.imageItems.length + " photos)", "", book.orderItemPostage, true));
        }
        // Print sets come before books in the list. Storing the items opens the order, and
        // notifyItemChanged redraws only that row.
        orderFragment.adapter.orders.get(position).items = items;
        orderFragment.adapter.notifyItemChanged(position);
    }
}
