/*
 * Robolectric tests that drive the basket screen against the test server that `AppTest` provides.
 * `openFilledBasket` signs a user in, saves one address, uploads two photos and adds a prints
 * order and a book order through the service. It then opens `BasketActivity` and waits for the
 * loaded total, which is the shared starting state for every test. The screen is read as a
 * '|'-joined text dump of visible views. Tests press its buttons, cards and popup menus, follow
 * the intents it starts through the address, prints, payment and success screens, and compare the
 * totals it reloads.
 */
package com.cytemex.m.funkyprints.ui.prints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.m.funkyprints.AppTest;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.home.AddressActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The basket, filled on the stand-in with two print lines (6x4 x2, 7x5 x1) and a two-photo book. */
public class BasketActivityTest extends AppTest {
    /**
     * The image bytes posted for every upload and written to disk as the local photo in the
     * add-prints test.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);
    /**
     * Set by `signIn` before `auth` or `upload` run, since both read its id and token.
     */
    private UserDetails user;
    /**
     * Kept beside `basket` so a test can replay the lifecycle, as the address test does with pause
     * and resume.
     */
    private ActivityController<BasketActivity> basketScreen;
    private BasketActivity basket;

    /**
     * Posts one image as multipart/form-data and returns the `image_barcode` that the reply names,
     * which `AddToBasket` items then refer to.
     */
    private String upload(String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "basket1.svc/AddProductOrderImageToBasket").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        // Each text part is a boundary line, a `Content-Disposition` header, a blank line and the
        // value, each ending in CRLF.
        String head = "";
        for (String[] f : new String[][] {{"user_id", "" + user.mUserId}, {"auth_token", user.mToken}, {"image_name", name}})
            head += "--XyZ\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n";
        // The file part's headers end the head; its body is the raw PNG bytes written after them.
        head += "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\nContent-Type: image/png\r\n\r\n";
        try (OutputStream out = c.getOutputStream()) {
            out.write(head.getBytes(StandardCharsets.UTF_8));
            out.write(PNG);
            // The closing boundary, with its trailing `--`, marks the end of the body.
            out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request; a non-2xx status makes it throw and fails
        // the test.
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("image_barcode").getAsString();
    }

    /**
     * A JSON fragment without braces, spliced into each request body after its opening `{`.
     */
    private String auth() {
        return "\"user_id\":" + user.mUserId + ",\"auth_token\":\"" + user.mToken + "\"";
    }

    /**
     * Sends `address_id` 0 with the given first name and first line, and returns the `address_id`
     * from the reply.
     */
    private long saveAddress(String first, String line1) throws Exception {
        return post("account1.svc/AddOrUpdatePostalAddress", "{" + auth() + ",\"address_id\":0,\"is_user_address\":true,\"first_name\":\""
                + first + "\",\"last_name\":\"Lee\",\"line1\":\"" + line1 + "\",\"line2\":\"\",\"city\":\"York\",\"county\":\"\",\"country\":\"UK\",\"postcode\":\"YO1 1AA\",\"group_name\":\"\"}")
                .get("address_id").getAsLong();
    }

    /** Signs in a new user, fills the stand-in's basket and opens the basket screen. */
    private void openFilledBasket(String email) throws Exception {
        // Every later call in the setup signs its request with this user's id and token.
        user = signIn(email);
        long address = saveAddress("Ann", "1 High St");
        String a = upload("a.png"), b = upload("b.png");
        // The prints order uses photo `a` twice, at size 87 ×2 and size 89 ×1, which the screen
        // shows as the 6x4 and 7x5 lines.
        post("basket1.svc/AddToBasket", "{" + auth() + ",\"product_type_id\":105,\"address_id\":" + address + ",\"image_items\":[{\"image_index\":0,\"image_barcode\":\""
                + a + "\",\"size_id\":87,\"quantity\":2},{\"image_index\":0,\"image_barcode\":\"" + a + "\",\"size_id\":89,\"quantity\":1}]}");
        // The book order puts photo `a` at index 0 and `b` at index 1 with size 0, which the
        // screen shows as "2 photos".
        post("basket1.svc/AddToBasket", "{" + auth() + ",\"product_type_id\":106,\"address_id\":" + address + ",\"image_items\":[{\"image_index\":0,\"image_barcode\":\""
                + a + "\",\"size_id\":0,\"quantity\":1},{\"image_index\":1,\"image_barcode\":\"" + b + "\",\"size_id\":0,\"quantity\":1}]}");
        basketScreen = open();
        basket = basketScreen.get();
        // The total appears only after loading; 0.40 prints + 24.99 book + 2.98 postage = 28.37.
        awaitText(basket, "Total: £28.37");
    }

    /**
     * `setup()` takes the activity through create, start and resume, so the basket load has begun
     * when this returns.
     */
    private static ActivityController<BasketActivity> open() {
        return Robolectric.buildActivity(BasketActivity.class, new Intent(RuntimeEnvironment.getApplication(), BasketActivity.class)).setup();
    }

    /**
     * Depth-first walk that skips a hidden view and all its children and appends each visible
     * `TextView`'s text plus '|', so expected strings list texts in layout order.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView)
            sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Rethrows a failed wait with the whole screen dump, so a failure shows what was on screen
     * instead.
     */
    private static void awaitText(Activity activity, String text) {
        try {
            await(() -> screen(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + screen(activity));
        }
    }

    /**
     * Takes the child at `position` of the list fragment's root view, so the index counts laid-out
     * rows.
     */
    private View card(int position) {
        ViewGroup list = (ViewGroup) basket.getSupportFragmentManager().findFragmentById(R.id.basket_item_fragment).getView();
        return list.getChildAt(position);
    }

    /**
     * Fires the listener for every item whose title matches; if no title matches, nothing happens
     * and the test only fails at its next check.
     */
    private void menu(int position, String title) {
        card(position).findViewById(R.id.basket_menu_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++)
            if (menu.getMenu().getItem(i).getTitle().toString().equals(title))
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void showsLinesGroupedWithTotalsAndSaysWhenEmpty() throws Exception {
        openFilledBasket("view@basket.example");
        String s = screen(basket);
        // Postage 2.98 is the book's shown 1.49 delivery counted twice, once for each order.
        for (String t : new String[] {"Photo Prints|Ann Lee, 1 High St|York YO1 1AA|£0.40|", "2  x  6x4|£0.20|1  x  7x5|£0.20|",
                "Photo Book|Ann Lee, 1 High St|York YO1 1AA|£24.99|", "2 photos|Delivery: £1.49|", "Postage: £2.98|Total: £28.37|"})
            assertTrue(s, s.contains(t));

        // A second user with nothing added shows the empty message, and the total is not shown.
        user = signIn("empty@basket.example");
        BasketActivity empty = open().get();
        awaitText(empty, "Your basket is empty");
        assertFalse(screen(empty).contains("Total"));
    }

    @Test
    public void upgradeSwitchAddsTheUpgradeToTheTotal() throws Exception {
        openFilledBasket("upgrade@basket.example");
        BasketAdapter adapter = ((BasketItemFragment) basket.getSupportFragmentManager().findFragmentById(R.id.basket_item_fragment)).adapter;
        // A second holder bound to row 0 before the change stands for a row a recycling list keeps
        // and binds again later.
        BasketAdapter.BasketViewHolder kept = (BasketAdapter.BasketViewHolder) adapter.onCreateViewHolder((ViewGroup) card(0).getParent(), 0);
        adapter.onBindViewHolder(kept, 0);
        card(0).findViewById(R.id.basket_card_switch).performClick();
        // The upgrade raises postage from 2.98 to 5.93, so the total is 0.40 + 24.99 + 5.93 =
        // 31.32.
        awaitText(basket, "Postage: £5.93|Total: £31.32|");
        assertTrue(((android.widget.Switch) card(0).findViewById(R.id.basket_card_switch)).isChecked());
        // A row that a recycling list binds again to the reloaded order sends no second upgrade.
        adapter.onBindViewHolder(kept, 0);
        // Rebinding shows the upgrade already on and, by the hidden loading layout below, starts
        // no request.
        assertTrue(kept.upgradeSwitch.isChecked());
        assertEquals(View.GONE, basket.findViewById(R.id.basket_loading_layout).getVisibility());
    }

    @Test
    public void previewDeletesOnePrintAndMenuDeletesTheBook() throws Exception {
        openFilledBasket("delete@basket.example");
        // Card 1 is the book; its strip holds its two photos, and the delete control is hidden on
        // them.
        card(1).findViewById(R.id.basket_item_preview_button).performClick();
        ViewGroup strip = (ViewGroup) basket.getSupportFragmentManager().findFragmentById(R.id.basket_preview_fragment).getView();
        assertEquals(2, strip.getChildCount());
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.basket_preview_delete).getVisibility());

        // Card 0 is the prints order; its strip shows its two lines, and deleting the first
        // removes the 6x4 line: 28.37 − 0.20 = 28.17.
        card(0).findViewById(R.id.basket_item_preview_button).performClick();
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(0).findViewById(R.id.basket_preview_delete).performClick();
        awaitText(basket, "Total: £28.17");
        assertFalse(screen(basket).contains("6x4"));

        // Deleting the book takes off 24.99 and its 1.49 delivery, leaving 0.20 + 1.49 = 1.69.
        menu(1, "Delete");
        awaitText(basket, "Total: £1.69");
        assertFalse(screen(basket).contains("Photo Book"));
    }

    @Test
    public void duplicateAddsACopyAndAGoneLineShowsTheError() throws Exception {
        openFilledBasket("duplicate@basket.example");
        menu(1, "Duplicate");
        // A second book adds 24.99 plus 1.49 postage: 28.37 + 26.48 = 54.85, postage 2.98 + 1.49 =
        // 4.47.
        awaitText(basket, "Postage: £4.47|Total: £54.85");
        assertEquals(3, ((ViewGroup) card(0).getParent()).getChildCount());

        // Removes the prints line through the service, so the screen still shows a line that no
        // longer exists when it asks to duplicate it.
        post("basket1.svc/DeleteBasketLine", "{" + auth() + ",\"product_type_id\":105,\"order_line_item_id\":0,\"delivery_address\":"
                + "{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"line1\":\"1 High St\",\"line2\":\"\",\"city\":\"York\",\"postcode\":\"YO1 1AA\"}}");
        menu(0, "Duplicate");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The item could not be duplicated.", dialogMessage());
        // The loading layout is hidden again after the error, so the screen can be used.
        await(() -> basket.findViewById(R.id.basket_loading_layout).getVisibility() == View.GONE);
    }

    @Test
    public void changeAddressGoesThroughTheAddressBookAndMovesThePrints() throws Exception {
        openFilledBasket("address@basket.example");
        menu(0, "Change address");
        Intent intent = shadowOf(basket).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
        // The address book is started in basket mode for product type 105, the prints order on
        // card 0.
        assertTrue(intent.getBooleanExtra("BasketMode", false));
        assertEquals(105, intent.getIntExtra("ProductTypeId", 0));

        // the user taps another address in the address book the menu opened
        saveAddress("Bob", "2 Low Rd");
        // The new address saved above makes two rows; row 1 is taken as Bob's.
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        ViewGroup rows = addresses.findViewById(R.id.address_list);
        await(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        await(() -> shadowOf(addresses).peekNextStartedActivity() != null);
        Intent reopen = shadowOf(addresses).getNextStartedActivity();
        assertEquals(BasketActivity.class.getName(), reopen.getComponent().getClassName());
        // The intent the address book starts is used to open a fresh basket, which shows the
        // prints at Bob's address and leaves the book at Ann's.
        BasketActivity moved = Robolectric.buildActivity(BasketActivity.class, reopen).setup().get();
        awaitText(moved, "Photo Prints|Bob Lee, 2 Low Rd|");
        awaitText(moved, "Photo Book|Ann Lee, 1 High St|");

        // Back to the first basket, which the address book covered: it shows the moved prints too.
        basketScreen.pause().resume();
        awaitText(basket, "Photo Prints|Bob Lee, 2 Low Rd|");
    }

    @Test
    public void addPrintsForACardsAddressComeBackToThatCard() throws Exception {
        openFilledBasket("more@basket.example");
        menu(0, "Add prints for this address");
        Intent prints = shadowOf(basket).getNextStartedActivity();
        assertEquals(PrintsActivity.class.getName(), prints.getComponent().getClassName());
        assertTrue(prints.getBooleanExtra("InAddToExistingOrderMode", false));

        // the chosen photo goes through the sizes and upload screens with the card's address, as PrintsActivity hands it on
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "more.png");
        Files.write(photo.toPath(), PNG);
        // The photo list is passed as a serializable extra, with the card's address request taken
        // from the intent the menu started.
        ArrayList<com.cytemex.app.funkyprints.model.DatedItem> data = new ArrayList<>();
        data.add(new DatedItem(Uri.fromFile(photo).toString(), new Date()));
        PrintSizeQuantity sizes = Robolectric.buildActivity(PrintSizeQuantity.class, new Intent(basket, PrintSizeQuantity.class)
                .putExtra("data", data).putExtra("AddressRequest", prints.getSerializableExtra("AddressRequest"))).setup().get();
        // Picks the third size card; the result shows it as one 10x8.
        sizes.cards[2].cardLayout.performClick();
        sizes.findViewById(R.id.order_done_button).performClick();
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, shadowOf(sizes).getNextStartedActivity()).setup().get();
        // The upload screen starts the basket itself once the upload ends; that intent opens a new
        // basket.
        await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        BasketActivity again = Robolectric.buildActivity(BasketActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        // The card's total is 0.20 + 0.20 + 0.70 = 1.10, with the new size added under the same
        // address.
        awaitText(again, "Ann Lee, 1 High St|York YO1 1AA|£1.10|Prints|2  x  6x4|£0.20|1  x  7x5|£0.20|1  x  10x8|£0.70|");
    }

    @Test
    public void promoCodeInvalidSaysSoAndValidLowersTheTotal() throws Exception {
        openFilledBasket("promo@basket.example");
        EditText code = basket.findViewById(R.id.basket_promo_input);
        code.setText("NOSUCH");
        basket.findViewById(R.id.basket_promo_button).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // An unknown code shows the error dialog and leaves the total as it was.
        assertEquals("The Promotion Code used was Invalid", dialogMessage());

        code.setText("save10");
        basket.findViewById(R.id.basket_promo_button).performClick();
        // The lowercase code is accepted; each 0.20 print line drops to 0.18, and 0.36 + 22.49 +
        // 2.98 = 25.83.
        awaitText(basket, "£0.18|1  x  7x5|£0.18|");
        awaitText(basket, "Total: £25.83");
    }

    /**
     * A minimal main-frame GET request, flagged as a redirect, so the web view client can be
     * handed a URL as if the page had followed it.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** Pays on the card page as the user would: opens it, submits its form, and lets the page follow the redirect. */
    private PaymentWebViewActivity payByCard() throws Exception {
        basket.findViewById(R.id.basket_pay_card_button).performClick();
        // The basket starts the payment page for a result; peeking leaves that intent for
        // `returnResult` to take.
        await(() -> shadowOf(basket).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(basket).peekNextStartedActivityForResult().intent;
        PaymentWebViewActivity page = Robolectric.buildActivity(PaymentWebViewActivity.class, intent).setup().get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // Finishing the blank page makes the activity load its card form, read back from the last
        // loaded URL.
        client.onPageFinished(page.webView, "about:blank");
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The form is a data URL, so its HTML is the Base64 after the first comma.
        String html = new String(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Amount to pay: &pound;28.37"));
        // Takes the form's action and hidden token; `.` does not match a newline, so both must sit
        // on one line of the HTML.
        Matcher action = Pattern.compile("action=\"([^\"]+)\".*name=\"token\" value=\"([^\"]+)\"").matcher(html);
        assertTrue(action.find());
        HttpURLConnection charge = (HttpURLConnection) new URL(action.group(1) + "?token=" + action.group(2)).openConnection();
        // The 302 is read directly; its `Location` is then passed to the client as the page's next
        // navigation, where the activity decides the result.
        charge.setInstanceFollowRedirects(false);
        assertEquals(302, charge.getResponseCode());
        client.shouldOverrideUrlLoading(page.webView, request(charge.getHeaderField("Location")));
        return page;
    }

    /**
     * Hands the page's result code and intent back to the basket as the result of the payment
     * request it started.
     */
    private void returnResult(PaymentWebViewActivity page) {
        shadowOf(basket).receiveResult(shadowOf(basket).getNextStartedActivityForResult().intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void cardPaymentIsDeclinedByTheStandInAndTakenWhenATestApprovesIt() throws Exception {
        openFilledBasket("card@basket.example");
        PaymentWebViewActivity page = payByCard();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertEquals("There was an error with your payment, Try again.", dialogMessage());
        // The negative button finishes the page, and the returned result leaves the basket unpaid
        // at its old total.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        await(page::isFinishing);
        returnResult(page);
        awaitText(basket, "Total: £28.37");

        // From here the gateway approves only a charge of exactly 28.37, the basket total.
        server.setCardGateway((token, amount) -> amount == 28.37);
        page = payByCard();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        returnResult(page);
        Intent success = shadowOf(basket).getNextStartedActivity();
        String ref = success.getStringExtra("OrderNumber");
        assertTrue(ref, ref.startsWith("ORD"));
        OrderSuccessActivity done = Robolectric.buildActivity(OrderSuccessActivity.class, success).setup().get();
        assertTrue(screen(done).contains("Your order number is " + ref));
        JsonObject history = post("account1.svc/GetHistoryProductOrders", "{" + auth() + "}");
        // The newest order in history carries the same reference the success screen showed.
        assertEquals(ref, history.getAsJsonArray("history_product_orders").get(0).getAsJsonObject().get("order_reference").getAsString());
    }

    @Test
    public void payPalReachesBraintreeAndTheUnpaidReturnIsReported() throws Exception {
        openFilledBasket("paypal@basket.example");
        basket.findViewById(R.id.basket_pay_paypal_button).performClick();
        // With no PayPal flow to finish, the basket reports the payment as not completed by a
        // toast.
        await(() -> "The PayPal payment was not completed.".equals(ShadowToast.getTextOfLatestToast()));
        // The request the basket gave the Braintree fragment carries the total as a string and the
        // currency.
        PayPalRequest request = basket.braintreeFragment.getPayPalRequests().get(0);
        assertEquals("28.37", request.getAmount());
        assertEquals("GBP", request.getCurrencyCode());
        assertEquals(View.GONE, basket.findViewById(R.id.basket_loading_layout).getVisibility());
        assertNull(shadowOf(basket).getNextStartedActivity());

        // A nonce that the service does not settle is told, and the basket stays.
        basket.onPaymentMethodNonceCreated(new PaymentMethodNonce() {
            @Override public String getNonce() { return "nonce-1"; }
        });
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("There was an error with your payment, Try again.", dialogMessage());
        await(() -> basket.findViewById(R.id.basket_loading_layout).getVisibility() == View.GONE);
        assertTrue(screen(basket).contains("Total: £28.37"));
        assertNull(shadowOf(basket).getNextStartedActivity());
    }
}
