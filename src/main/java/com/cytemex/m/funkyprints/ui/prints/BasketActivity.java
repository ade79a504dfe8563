/*
 * Loads the session user's basket from the server on every resume and turns the reply into cards
 * for BasketItemFragment, with postage and a rounded total in the summary. Card buttons reach this
 * activity with a view tag: the preview button fills BasketPreviewItemFragment's strip, while the
 * menu and the preview delete button call basket endpoints through send. send shows the loading
 * layout and delivers the reply on the main thread. Payment first asks for a token in pay; card
 * payment comes back through onActivityResult with request code 1, and PayPal through Braintree's
 * nonce and cancel listeners. The item adapter's list is the record of the cards on screen, and
 * the click handlers look cards up in it by position.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.cytemex.app.funkyprints.ui.prints.basket.OrderModels;
import com.cytemex.app.funkyprints.ui.prints.basket.ProductInfo;
import com.cytemex.app.funkyprints.webservice.request.AddBasketLineRequest;
import com.cytemex.app.funkyprints.webservice.request.AddressRequest;
import com.cytemex.app.funkyprints.webservice.request.CreateOrderRequest;
import com.cytemex.app.funkyprints.webservice.request.DeleteBasketImageRequest;
import com.cytemex.app.funkyprints.webservice.request.DeleteBasketLineRequest;
import com.cytemex.app.funkyprints.webservice.request.PrepayRequest;
import com.cytemex.app.funkyprints.webservice.request.PromoRequest;
import com.cytemex.app.funkyprints.webservice.request.TokenNonce;
import com.cytemex.app.funkyprints.webservice.response.BasketResponse;
import com.cytemex.app.funkyprints.webservice.response.DeliveryAddress;
import com.cytemex.app.funkyprints.webservice.response.ImageItem;
import com.cytemex.app.funkyprints.webservice.response.LineItem;
import com.cytemex.app.funkyprints.webservice.response.PhotobookItem;
import com.cytemex.app.funkyprints.webservice.response.PhotoprintItem;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.home.AddressActivity;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.cytemex.m.funkyprints.webservice.api.PayPalPaymentCallback;
import com.cytemex.m.funkyprints.webservice.api.DuplicateBasketItemCallback;
import com.cytemex.m.funkyprints.webservice.api.ApplyPromotionCodeCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The session user's basket: one card per prints delivery address and per book, postage and
 * total, a promotion code, and payment by card (a web page) or PayPal (Braintree).
 */
public class BasketActivity extends AppCompatActivity implements BasketItemFragment.BasketItemListener,
        BasketPreviewItemFragment.BasketPreviewListener, PaymentMethodNonceCreatedListener, BraintreeCancelListener {
    /**
     * Popup menu item ids, which onMenuItem tests in turn; MENU_DELETE has no test of its own, so
     * any other id falls through to the delete branches.
     */
    private static final int MENU_DUPLICATE = 1, MENU_ADDRESS = 2, MENU_DELETE = 3, MENU_ADD_PRINTS = 4;

    /**
     * Sent with the PayPal nonce in onPaymentMethodNonceCreated, so it must hold the token for the
     * current payment before Braintree reports a nonce.
     */
    public String paymentToken;
    public BraintreeFragment braintreeFragment;
    /**
     * The basket total rounded to cents and the raw basket postage, as last shown; showEmptyBasket
     * sets both back to zero.
     */
    public double totalPrice;
    public double postage;
    public FirebaseAnalytics firebaseAnalytics;

    private BasketItemFragment itemFragment;
    private BasketPreviewItemFragment previewFragment;
    private View loadingLayout, previewLayout, summaryLayout;
    private TextView emptyText, postageText, totalText;
    private EditText promoInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        setTitle(R.string.basket_title);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Both fragments come from the layout, and their adapters exist only once the fragments'
        // views are created; showBasket and the click handlers rely on that.
        itemFragment = (BasketItemFragment) getSupportFragmentManager().findFragmentById(R.id.basket_item_fragment);
        previewFragment = (BasketPreviewItemFragment) getSupportFragmentManager().findFragmentById(R.id.basket_preview_fragment);
        loadingLayout = findViewById(R.id.basket_loading_layout);
        previewLayout = findViewById(R.id.basket_preview_layout);
        summaryLayout = findViewById(R.id.basket_summary_layout);
        emptyText = findViewById(R.id.basket_empty_text);
        postageText = findViewById(R.id.basket_postage_text);
        totalText = findViewById(R.id.basket_total_text);
        promoInput = findViewById(R.id.basket_promo_input);
    }

    /** The basket loads whenever the screen comes back: another screen may have changed it. */
    @Override
    protected void onResume() {
        super.onResume();
        reloadBasket();
    }

    public void reloadBasket() {
        // showOrders and onBasketLoadFailed both hide this layout again.
        loadingLayout.setVisibility(View.VISIBLE);
        new PrintApiClient().loadBasket(this);
    }

    /** Turns the reply into cards: prints grouped by delivery address first, then each book. */
    public void showBasket(BasketResponse response) {
        List<OrderModels.Order> orders = new ArrayList<>();
        // The total starts at the basket's postage and each card adds its item price: postage 2.99
        // plus prints at 4.50 and a book at 15.00 gives 22.49 before rounding.
        double total = response.basketPostageCost;
        // A missing photoprints or photobooks array counts as empty, but each entry's lineItems,
        // and each book's imageItems below, are iterated without that check.
        for (PhotoprintItem p : response.photoprints == null ? new PhotoprintItem[0] : response.photoprints) {
            List<OrderModels.LineItem> lines = new ArrayList<>();
            // lines, ids and images are filled in step, one entry per line item, so index i in
            // each list refers to the same print line.
            List<Integer> ids = new ArrayList<>();
            List<String> images = new ArrayList<>();
            // Sums quantities rather than lines: a line of quantity 3 and a line of quantity 1
            // give 4.
            int count = 0;
            for (LineItem l : p.lineItems) {
                lines.add(new OrderModels.LineItem(l.lineItemQuantity, l.lineItemSizeName, l.lineItemPrice));
                ids.add(l.lineItemId);
                images.add(l.lineItemImageUrl);
                count += l.lineItemQuantity;
            }
            OrderModels.Order o = card(response.orderRef, lines, String.valueOf(PrintSizeQuantity.PRINTS_PRODUCT_TYPE), p.orderItemPrice, p.deliveryAddress, images, ids, count);
            o.thumbnail = p.basketThumbnailUrl;
            o.name = getString(R.string.basket_prints_name);
            o.printsMode = true;
            // Marked upgraded only when the reply has an upgrade option whose hasSelected is
            // exactly 1; a missing option counts as not upgraded.
            o.upgraded = p.upgradeOption != null && p.upgradeOption.hasSelected == 1;
            orders.add(o);
            total += p.orderItemPrice;
        }
        for (PhotobookItem b : response.photobooks == null ? new PhotobookItem[0] : response.photobooks) {
            List<String> images = new ArrayList<>();
            for (ImageItem i : b.imageItems)
                images.add(i.imageUrl);
            // A book card has no print lines: its id list holds only the book's lineItemId, and
            // its count is the number of images.
            OrderModels.Order o = card(response.orderRef, new ArrayList<OrderModels.LineItem>(),
                    String.valueOf(EditBooksActivity.BOOK_PRODUCT_TYPE), b.orderItemPrice,
                    b.deliveryAddress, images, Collections.singletonList(b.lineItemId), images.size());
            // The first image serves as the thumbnail, and a book with no images gets none.
            o.thumbnail = images.isEmpty() ? null : images.get(0);
            o.name = getString(R.string.basket_book_name);
            o.bookCount = getString(R.string.basket_book_count, images.size());
            o.bookUpgrade = getString(R.string.basket_book_postage, b.orderItemPostage);
            orders.add(o);
            total += b.orderItemPrice;
        }
        postage = response.basketPostageCost;
        // Rounds to cents by scaling: 7.956 becomes 795.6, Math.round gives 796, and dividing by
        // 100.0 gives 7.96. Postage is shown unrounded.
        totalPrice = Math.round(total * 100) / 100.0;
        postageText.setText(getString(R.string.basket_postage, postage));
        totalText.setText(getString(R.string.basket_total, totalPrice));
        // A null message leaves the empty text blank, and that text shows only when there are no
        // cards.
        showOrders(orders, null);
    }

    /**
     * Sets the fields that prints and book cards share and leaves the rest null, zero or false for
     * the caller. The address must be non-null, because its fields make the two address lines
     * "first last, line1" and "city postcode".
     */
    private OrderModels.Order card(String ref, List<OrderModels.LineItem> lines, String productType, double price,
                                   DeliveryAddress a, List<String> images, List<Integer> lineIds, int count) {
        OrderModels.Order o = new OrderModels.Order(null, 0, false, ref, null, null, null, lines,
                false, productType, null, price, a, images, lineIds, count);
        o.addressLine1 = a.firstName + " " + a.lastName + ", " + a.line1;
        o.addressLine2 = a.city + " " + a.postcode;
        return o;
    }

    private void showOrders(List<OrderModels.Order> orders, String message) {
        // The adapter's list is replaced rather than copied into, so later lookups by position see
        // exactly these cards.
        itemFragment.adapter.items = orders;
        itemFragment.adapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.GONE);
        // An open preview is closed because its strip may show images of a card that is no longer
        // listed.
        previewLayout.setVisibility(View.GONE);
        // The summary and the empty text swap: with cards the summary shows, with none the message
        // shows.
        summaryLayout.setVisibility(orders.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        emptyText.setText(message);
    }

    public void showEmptyBasket(String message) {
        // The totals are cleared together with the cards.
        totalPrice = 0;
        postage = 0;
        showOrders(new ArrayList<OrderModels.Order>(), message);
    }

    public void onBasketLoadFailed() {
        loadingLayout.setVisibility(View.GONE);
        // Cards already on screen stay after a failed reload. The failure message shows only when
        // there were no cards, and the same empty list goes back to showOrders.
        if (itemFragment.adapter.items.isEmpty())
            showOrders(itemFragment.adapter.items, getString(R.string.basket_load_failed));
    }

    /**
     * Copies a card's DeliveryAddress into the AddressRequest sent by the duplicate,
     * change-address, add-prints and prints delete actions.
     */
    static AddressRequest address(DeliveryAddress a) {
        return new AddressRequest(a.addressId, a.contactId, a.isUserAddress, "", a.firstName, a.lastName, a.line1, a.line2,
                a.city, a.county, a.country, a.postcode);
    }

    private void send(PrintApiClient client, Observable<ResponseBody> call, DisposableObserver<ResponseBody> callback) {
        loadingLayout.setVisibility(View.VISIBLE);
        // Runs the call on the IO scheduler and delivers its reply to callback on the main thread,
        // so the callback can touch views; the disposable is kept in client.subscription.
        client.subscription = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }

    /** The card's preview button (tag = position): shows its images; print lines can be deleted. */
    public void onPreviewClick(View v) {
        // The tag must be a current position in the adapter's list.
        OrderModels.Order order = itemFragment.adapter.items.get((Integer) v.getTag());
        List<ProductInfo> infos = new ArrayList<>();
        // Walks the card's tags by index. For a prints card it reads imageIds and items at the
        // same index, so those lists must be at least as long as tags. A book card uses each image
        // as both id and picture, with quantity 1.
        for (int i = 0; i < order.tags.size(); i++) {
            String image = order.tags.get(i);
            infos.add(order.printsMode
                    ? new ProductInfo(String.valueOf(order.imageIds.get(i)), order.items.get(i).name, order.items.get(i).quantity, true, image)
                    : new ProductInfo(image, order.name, 1, false, image));
        }
        previewFragment.adapter.items = infos;
        previewFragment.adapter.notifyDataSetChanged();
        previewLayout.setVisibility(View.VISIBLE);
    }

    /** A preview's delete button (tag = the print line's id). */
    public void onPreviewDeleteClick(View v) {
        // The tag holds the line id as a String. It is parsed to a long and sent both as the
        // request's id and as the single line_item_id entry in the items array.
        long lineId = Long.parseLong((String) v.getTag());
        JSONArray items = new JSONArray().put(new JSONObject(Collections.singletonMap("line_item_id", lineId)));
        PrintApiClient client = new PrintApiClient();
        send(client, client.basketApi.DeleteBasketImage(new DeleteBasketImageRequest(lineId, userId(), authToken(), items)),
                client.createDeleteLineCallback(this));
    }

    /**
     * The card's menu button (tag = position): duplicate, change address or delete the card's line,
     * or choose more prints for a prints card's address.
     */
    public void onMenuClick(View v) {
        // Declared final so the menu listener acts on the card that was tapped, whatever the list
        // holds when an item is chosen.
        final OrderModels.Order order = itemFragment.adapter.items.get((Integer) v.getTag());
        PopupMenu menu = new PopupMenu(this, v);
        menu.getMenu().add(0, MENU_DUPLICATE, 0, R.string.basket_duplicate);
        menu.getMenu().add(0, MENU_ADDRESS, 1, R.string.basket_change_address);
        menu.getMenu().add(0, MENU_DELETE, 2, R.string.basket_delete);
        if (order.printsMode)
            menu.getMenu().add(0, MENU_ADD_PRINTS, 3, R.string.basket_add_prints);
        menu.setOnMenuItemClickListener(item -> onMenuItem(order, item.getItemId()));
        menu.show();
    }

    private boolean onMenuItem(OrderModels.Order order, int id) {
        PrintApiClient client = new PrintApiClient();
        // Every branch reads the card's address first, so delivery must be set on book cards as
        // well.
        AddressRequest address = address(order.delivery);
        if (id == MENU_DUPLICATE) {
            List<Long> lineIds = new ArrayList<>();
            // The line ids are widened to long for the request, and duplicating sends all of the
            // card's ids with its address.
            for (int lineId : order.imageIds)
                lineIds.add((long) lineId);
            send(client, client.basketApi.DuplicateBasketItem(new CreateOrderRequest(authToken(), lineIds, userId(), address)),
                    new DuplicateBasketItemCallback(client, this));
        } else if (id == MENU_ADDRESS) {
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra("BasketMode", true);
            intent.putExtra("ProductTypeId", order.printsMode ? PrintSizeQuantity.PRINTS_PRODUCT_TYPE : EditBooksActivity.BOOK_PRODUCT_TYPE);
            // Prints cards hand AddressActivity their whole current address; book cards pass only
            // the first entry of imageIds as the line id.
            if (order.printsMode)
                intent.putExtra("ExistingAddress", address);
            else
                intent.putExtra("LineItemId", (long) order.imageIds.get(0));
            startActivity(intent);
        } else if (id == MENU_ADD_PRINTS) {
            // Opens PrintsActivity for prints rather than books, in add-to-existing-order mode,
            // with this card's address.
            startActivity(new Intent(this, PrintsActivity.class).putExtra("isBooks", false)
                    .putExtra("InAddToExistingOrderMode", true).putExtra("AddressRequest", address));
        } else if (order.printsMode) {
            send(client, client.basketApi.DeleteBasketLine(new DeleteBasketLineRequest(0, userId(), authToken(), address)),
                    client.createDeleteLineCallback(this));
        } else {
            send(client, client.basketApi.DeleteBasketLineBook(new AddBasketLineRequest(order.imageIds.get(0), userId(),
                    authToken(), new JSONArray())), client.createDeleteLineCallback(this));
        }
        // Returning true marks the menu click as handled.
        return true;
    }

    public void onPromoClick(View v) {
        PrintApiClient client = new PrintApiClient();
        // The code is trimmed before it is sent; unlike send, this call leaves the loading layout
        // as it is.
        client.subscription = client.basketApi.ApplyPromotionCode(new PromoRequest(userId(), authToken(), promoInput.getText().toString().trim()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ApplyPromotionCodeCallback(client, this));
    }

    public void onPayCardClick(View v) {
        pay(false);
    }

    public void onPayPalClick(View v) {
        pay(true);
    }

    private void pay(boolean usePayPal) {
        loadingLayout.setVisibility(View.VISIBLE);
        // Asks the server for a basket payment token with the method named "paypal" or "card", and
        // also passes usePayPal to requestPaymentToken.
        new PrintApiClient().requestPaymentToken(this,
                new PrepayRequest(userId(), authToken(), "basket", usePayPal ? "paypal" : "card"), usePayPal);
    }

    /** The card payment page's outcome (request 1): paid opens the order's success screen, else the basket reloads (onResume). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1)
            return;
        if (resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, OrderSuccessActivity.class);
            intent.putExtra("OrderNumber", data.getStringExtra("OrderNumber"));
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
            // finish takes the paid basket off the back stack, so going back from the success
            // screen does not return to it.
            finish();
        }
    }

    /** Braintree hands over the PayPal nonce here; the server settles it (payvzero). */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        PrintApiClient client = new PrintApiClient();
        // Pairs the token from pay with Braintree's nonce; PayPalPaymentCallback handles the
        // server's reply on the main thread.
        client.subscription = client.paymentApi.payPalPayment(new TokenNonce(paymentToken, paymentMethodNonce.getNonce()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PayPalPaymentCallback(client, this));
    }

    /** The buyer left PayPal without paying. */
    @Override
    public void onCancel(int requestCode) {
        // Hides the loading layout that pay left showing, since no payment call follows.
        loadingLayout.setVisibility(View.GONE);
        Toast.makeText(this, R.string.basket_paypal_cancelled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open preview first and leaves the screen only when no preview is shown.
        if (previewLayout.getVisibility() == View.VISIBLE)
            previewLayout.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    /**
     * The user id and token are read from the session on each call, so every request uses the
     * current values.
     */
    private static int userId() {
        return PhotoBooksApp.getSession().getUserId();
    }

    private static String authToken() {
        return PhotoBooksApp.getSession().getAuthToken();
    }
}
