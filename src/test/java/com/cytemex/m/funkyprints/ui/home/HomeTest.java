/*
 * Drives the home, address and order-history screens under Robolectric against the test server,
 * checking both what the screens show and what the server then holds. Each test signs in through
 * the inherited signIn, builds activities, clicks views and uses await to wait for background
 * replies. The private helpers call the server's JSON endpoints through the inherited post, either
 * to set up data such as addresses, uploads and paid orders, or to read back the saved addresses
 * and the basket. Some tests depend on values that earlier steps leave on shared state, such as
 * AppConfig, the session user, default SharedPreferences and the Firebase event log.
 */
package com.cytemex.m.funkyprints.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.app.funkyprints.webservice.request.AddressRequest;
import com.cytemex.m.funkyprints.AppTest;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.config.AppConfig;
import com.cytemex.m.funkyprints.ui.common.PasswordCipher;
import com.cytemex.m.funkyprints.ui.login.LoginActivity;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;
import com.cytemex.m.funkyprints.ui.prints.PrintsActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /**
     * Reads a TextView's text as a String, so assertions compare plain strings instead of
     * CharSequence objects.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The id passed in must be a RecyclerView in the layout, or the cast throws
     * ClassCastException.
     */
    private static RecyclerView list(Activity activity, int fragmentId) {
        return (RecyclerView) activity.findViewById(fragmentId);
    }

    /**
     * Consumes the next started intent, so each call checks one navigation step; calling it with
     * nothing started throws a NullPointerException.
     */
    private static String startedScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Searches the whole Firebase event log, so a matching event left by an earlier step in the
     * same test also counts.
     */
    private static boolean logged(String event) {
        return FirebaseAnalytics.loggedEvents().stream().anyMatch(e -> e.getKey().equals(event));
    }

    /**
     * Builds the user_id and auth_token JSON members without braces, so callers can splice them
     * into a larger request body.
     */
    private String auth(UserDetails u) {
        return "\"user_id\":" + u.mUserId + ",\"auth_token\":\"" + u.mToken + "\"";
    }

    /**
     * address_id 0 adds a new address rather than updating one; the id the server assigns is
     * returned, so later calls can refer to the address.
     */
    private int saveAddress(UserDetails u, String first, String line1, String city, String postcode) throws Exception {
        return post("account1.svc/AddOrUpdatePostalAddress", "{" + auth(u) + ",\"address_id\":0,\"is_user_address\":true,"
                + "\"first_name\":\"" + first + "\",\"last_name\":\"Lee\",\"line1\":\"" + line1 + "\",\"city\":\"" + city
                + "\",\"postcode\":\"" + postcode + "\"}").get("address_id").getAsInt();
    }

    private JsonArray savedAddresses(UserDetails u) throws Exception {
        return post("account1.svc/GetPostalAddresses", "{" + auth(u) + "}").getAsJsonArray("address_list");
    }

    private JsonObject basket(UserDetails u) throws Exception {
        return post("basket1.svc/GetBasket", "{" + auth(u) + "}");
    }

    /**
     * The barcode and credentials go in the query string, and the body is only placeholder bytes;
     * the barcode is what AddToBasket later matches on.
     */
    private void upload(UserDetails u, String barcode) throws Exception {
        post("basket1.svc/AddProductOrderImageToBasket?user_id=" + u.mUserId + "&auth_token=" + u.mToken
                + "&image_barcode=" + barcode, "image bytes");
    }

    /** Puts a photo book of the given uploaded images in the basket and pays for it; returns the order reference. */
    private String orderBook(UserDetails u, String... barcodes) throws Exception {
        // Builds the image_items array with image_index counting from 0 in argument order, and
        // puts commas only between entries; for ("A1","A2") this gives {A1,0},{A2,1}.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < barcodes.length; i++) {
            upload(u, barcodes[i]);
            items.append(i == 0 ? "" : ",").append("{\"image_barcode\":\"" + barcodes[i] + "\",\"image_index\":" + i + "}");
        }
        post("basket1.svc/AddToBasket", "{" + auth(u) + ",\"product_type_id\":106,\"delivery_address\":{\"first_name\":\"Ann\","
                + "\"last_name\":\"Lee\",\"line1\":\"8 Castle Wynd\",\"city\":\"Edinburgh\",\"postcode\":\"EH1 2NG\"},"
                + "\"image_items\":[" + items + "]}");
        // The payment token from this call is the key for the charge URL below.
        String token = post("payment1.svc/GetPaymentToken", "{" + auth(u) + "}").get("token").getAsString();
        // Makes the card gateway accept every charge, so the charge step always succeeds.
        server.setCardGateway((t, amount) -> true);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "payment1.svc/charge?token=" + token).openConnection();
        // Redirects are not followed, so the redirect's own Location header can be read;
        // getHeaderField makes the request.
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        // The order reference is whatever follows the last '-' in the Location header, so a header
        // ending in "-R7" gives "R7".
        return location.substring(location.lastIndexOf('-') + 1);
    }

    // The launcher shows the server's product names and keeps its print prices
    @Test
    public void homeShowsProductNamesAndPrices() {
        // Clearing the prices and product ids first means the values checked below can only have
        // come from this launch's server reply.
        AppConfig.getInstance().prices.clear();
        AppConfig.productIds.clear();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> text(home, R.id.menu_books).equals("Photo Book"));
        assertEquals("Photo Prints", text(home, R.id.menu_prints));
        assertEquals("24.99", AppConfig.getInstance().bookPrice);
        assertEquals(0.70, AppConfig.getInstance().prices.get("10*8"), 1e-9);
        assertEquals(Integer.valueOf(131), AppConfig.productIds.get("8*6"));
        // Six product ids are expected from the server's product list.
        assertEquals(6, AppConfig.productIds.size());

        // Offline, the next start shows the cached names and keeps the cached prices.
        server.stop();
        // Nulling the prices with the server stopped means these values can only come back from
        // what the first launch cached; productIds is not cleared here and is not checked again.
        AppConfig.getInstance().bookPrice = AppConfig.getInstance().upgradePrice = null;
        AppConfig.getInstance().prices.clear();
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> text(offline, R.id.menu_books).equals("Photo Book"));
        assertEquals("Photo Prints", text(offline, R.id.menu_prints));
        assertEquals("24.99", AppConfig.getInstance().bookPrice);
        assertEquals("2.95", AppConfig.getInstance().upgradePrice);
        assertEquals(0.70, AppConfig.getInstance().prices.get("10*8"), 1e-9);
    }

    @Test
    public void buttonsOpenPrintsAndBooks() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.menu_prints).performClick();
        Intent prints = shadowOf(home).getNextStartedActivity();
        assertEquals(PrintsActivity.class.getName(), prints.getComponent().getClassName());
        assertFalse(prints.getBooleanExtra("isBooks", true));
        // Runs the main-thread tasks queued by the first click before the second click is made.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.menu_books).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("isBooks", false));
    }

    // Log in from the drawer, then the signed-in screens are offered; a fingerprint login from the drawer shows the user too
    @Test
    public void loginShowsUserAndSignedInScreens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_menu_button).performClick();
        // The menu button opens the drawer from the start side; before login the signed-in section
        // is hidden.
        assertTrue(home.mDrawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.GONE, home.findViewById(R.id.home_signed_in).getVisibility());
        home.findViewById(R.id.home_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Signing in before the result is delivered means the session already holds the user when
        // Home handles RESULT_OK.
        signIn("home@drawer.example");
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("Ann Lee", text(home, R.id.home_user_name));
        assertEquals("home@drawer.example", text(home, R.id.home_user_email));
        assertEquals(View.GONE, home.findViewById(R.id.home_login).getVisibility());
        home.findViewById(R.id.home_menu_button).performClick();
        home.findViewById(R.id.home_addresses).performClick();
        assertEquals(AddressActivity.class.getName(), startedScreen(home));
        home.findViewById(R.id.home_orders).performClick();
        assertEquals(OrderHistoryActivity.class.getName(), startedScreen(home));
        home.findViewById(R.id.home_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), startedScreen(home));
        home.findViewById(R.id.home_basket).performClick();
        assertEquals(BasketActivity.class.getName(), startedScreen(home));

        // Signed out with saved credentials: the drawer offers the fingerprint login, which signs in on Home.
        PhotoBooksApp.getSession().userDetails = null;
        // Stores an encrypted password that the account does not accept; the password that
        // signIn's account accepts is saved later, at the step where the login succeeds.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        prefs.edit().putString("EMAIL", "home@drawer.example").putString("PASS", PasswordCipher.encrypt("wrong99")).apply();
        HomeActivity fresh = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.home_fingerprint).getVisibility());
        fresh.findViewById(R.id.home_fingerprint).performClick();
        // With no sensor hardware or enrolled print, clicking only shows this toast.
        assertEquals("No fingerprint is set up on this device", ShadowToast.getTextOfLatestToast());
        // The sensor is taken from the first activity's system service, which is the same shadowed
        // manager the fresh activity uses.
        ShadowFingerprintManager sensor = Shadow.extract(home.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        fresh.findViewById(R.id.home_fingerprint).performClick();
        // A failed scan leaves Home signed out; idling the looper delivers the failure callback.
        sensor.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.home_signed_out), text(fresh, R.id.home_user_name));
        // A saved password the service refuses is told, and Home stays signed out.
        sensor.authenticationSucceeds();
        await(() -> "The email address or password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(home.getString(R.string.home_signed_out), text(fresh, R.id.home_user_name));
        // With the password the account accepts now saved, a fresh click and a good scan sign the
        // user in and hide the fingerprint button.
        prefs.edit().putString("PASS", PasswordCipher.encrypt("secret1")).apply();
        fresh.findViewById(R.id.home_fingerprint).performClick();
        sensor.authenticationSucceeds();
        await(() -> text(fresh, R.id.home_user_name).equals("Ann Lee"));
        assertEquals(View.GONE, fresh.findViewById(R.id.home_fingerprint).getVisibility());
        // The last logged event marks this login as a fingerprint login.
        assertEquals("Printly Fingerprint", FirebaseAnalytics.loggedEvents().get(FirebaseAnalytics.loggedEvents().size() - 1).getValue().getString("login_type"));

        // With the service out of reach the fingerprint login says so.
        PhotoBooksApp.getSession().userDetails = null;
        // The activity is built before the server stops, so it still starts up normally; only the
        // login request then fails.
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        server.stop();
        offline.findViewById(R.id.home_fingerprint).performClick();
        sensor.authenticationSucceeds();
        await(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(home.getString(R.string.home_signed_out), text(offline, R.id.home_user_name));
    }

    // Saved addresses are listed; with none the screen says so, and it reloads when shown again
    @Test
    public void addressesAreListed() throws Exception {
        UserDetails u = signIn("list@addresses.example");
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
        AddressActivity screen = controller.get();
        // With no saved addresses the empty message shows once the load finishes.
        await(() -> screen.findViewById(R.id.address_empty).getVisibility() == View.VISIBLE);
        assertEquals("You have no saved addresses yet.", text(screen, R.id.address_empty));

        saveAddress(u, "Ann", "1 Orchard Row", "Leeds", "LS2 7QA");
        saveAddress(u, "Bob", "12 Harbour Street", "Bristol", "BS1 4RW");
        // Pausing and resuming makes the screen load the list again, so the two addresses saved
        // behind its back appear.
        controller.pause().resume();
        RecyclerView list = list(screen, R.id.address_list);
        await(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.address_empty).getVisibility());
        // The row at index 1 is Bob's, so the list keeps the order in which the addresses were
        // saved.
        View second = list.getChildAt(1);
        assertEquals("Bob Lee", text(second, R.id.address_name));
        assertEquals("12 Harbour Street", text(second, R.id.address_line1));
        assertEquals("Bristol", text(second, R.id.address_city));
        assertEquals("BS1 4RW", text(second, R.id.address_postcode));
    }

    // From the address list, look up a postcode, pick a result, name it and save
    @Test
    public void addAddressByPostcode() throws Exception {
        UserDetails u = signIn("add@addresses.example");
        ActivityController<AddressActivity> list = Robolectric.buildActivity(AddressActivity.class).setup();
        list.get().findViewById(R.id.address_add).performClick();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        // The list is paused while the add screen is open; resume later makes it reload.
        list.pause();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        // The postcode is typed in lower case, and after a result is picked it reads "LS2 7QA".
        add.postcodeInput.setText("ls2 7qa");
        add.findViewById(R.id.add_address_find).performClick();
        await(() -> add.addressListView.getVisibility() == View.VISIBLE);
        RecyclerView results = (RecyclerView) add.addressListView;
        assertEquals(3, results.getChildCount());
        assertEquals("1 Orchard Row", text(results.getChildAt(0), R.id.address_line1));
        assertEquals("Leeds", text(results.getChildAt(0), R.id.address_city));
        // Picking the third of the three results fills the line, county and postcode fields from
        // that result.
        results.getChildAt(2).performClick();
        assertEquals("Flat 2", add.line1Input.getText().toString());
        assertEquals("5 Orchard Row", add.line2Input.getText().toString());
        assertEquals("West Yorkshire", add.countyInput.getText().toString());
        assertEquals("LS2 7QA", add.postcodeInput.getText().toString());

        // Saving without a name sets the "Required" error and keeps the screen open.
        add.findViewById(R.id.add_address_save).performClick();
        assertEquals("Required", add.firstNameInput.getError().toString());
        assertFalse(add.isFinishing());
        add.firstNameInput.setText("Ann");
        add.lastNameInput.setText("Lee");
        add.findViewById(R.id.add_address_save).performClick();
        assertTrue(add.isFinishing());
        // Waits for the analytics event before reading the server, so the save request has already
        // been sent.
        await(() -> logged("add_address"));
        JsonObject saved = savedAddresses(u).get(0).getAsJsonObject();
        assertEquals("Flat 2", saved.get("line1").getAsString());
        assertEquals("Leeds", saved.get("city").getAsString());
        // An address saved from this screen is stored as the user's own address.
        assertTrue(saved.get("is_user_address").getAsBoolean());

        list.resume();
        await(() -> list(list.get(), R.id.address_list).getChildCount() == 1);
        assertEquals("Ann Lee", text(list(list.get(), R.id.address_list).getChildAt(0), R.id.address_name));
    }

    @Test
    public void addRecipientByPostcode() throws Exception {
        UserDetails u = signIn("contact@addresses.example");
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        list.findViewById(R.id.address_add_contact).performClick();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        add.postcodeInput.setText("BS1 4RW");
        add.findViewById(R.id.add_address_find).performClick();
        await(() -> add.addressListView.getVisibility() == View.VISIBLE);
        RecyclerView results = (RecyclerView) add.addressListView;
        assertEquals(2, results.getChildCount());
        results.getChildAt(1).performClick();
        add.firstNameInput.setText("Bob");
        add.lastNameInput.setText("Hill");
        add.findViewById(R.id.add_address_save).performClick();
        await(() -> logged("add_recipient_address"));
        JsonObject saved = savedAddresses(u).get(0).getAsJsonObject();
        assertEquals("14 Harbour Street", saved.get("line1").getAsString());
        assertEquals("Bob", saved.get("first_name").getAsString());
        // A recipient added through AddContactActivity is stored with is_user_address false,
        // unlike an address from AddAddressActivity.
        assertFalse(saved.get("is_user_address").getAsBoolean());
    }

    @Test
    public void deleteAddress() throws Exception {
        UserDetails u = signIn("delete@addresses.example");
        saveAddress(u, "Ann", "1 Orchard Row", "Leeds", "LS2 7QA");
        saveAddress(u, "Bob", "12 Harbour Street", "Bristol", "BS1 4RW");
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = list(screen, R.id.address_list);
        await(() -> list.getChildCount() == 2);
        // Tapping a row asks for confirmation, showing the address as "line1, city postcode".
        list.getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1 Orchard Row, Leeds LS2 7QA", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row is gone from the list as soon as the main looper runs, while the server-side
        // delete is awaited separately below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Bob Lee", text(list.getChildAt(0), R.id.address_name));
        // The lambda cannot throw checked exceptions, so the server call's exception is rethrown
        // as an AssertionError.
        await(() -> {
            try {
                return savedAddresses(u).size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Bob", savedAddresses(u).get(0).getAsJsonObject().get("first_name").getAsString());
    }

    // The basket's "change delivery address": the tapped address becomes the prints' address
    @Test
    public void basketModeMovesPrintsToTappedAddress() throws Exception {
        UserDetails u = signIn("basket@addresses.example");
        int leeds = saveAddress(u, "Ann", "1 Orchard Row", "Leeds", "LS2 7QA");
        saveAddress(u, "Bob", "12 Harbour Street", "Bristol", "BS1 4RW");
        upload(u, "P1");
        // Puts two prints of P1 in the basket at the Leeds address, so the test can see that
        // address change.
        post("basket1.svc/AddToBasket", "{" + auth(u) + ",\"product_type_id\":105,\"address_id\":" + leeds
                + ",\"image_items\":[{\"image_barcode\":\"P1\",\"size_id\":87,\"quantity\":2}]}");
        // BasketMode and the current address turn the list into an address chooser, and the title
        // changes to show it.
        Intent intent = new Intent().putExtra("BasketMode", true).putExtra("ProductTypeId", 105)
                .putExtra("ExistingAddress", new AddressRequest(leeds, 0, true, null, "Ann", "Lee", "1 Orchard Row", "", "Leeds", "", "", "LS2 7QA"));
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class,
                intent.setClassName("com.cytemex.m.funkyprints", AddressActivity.class.getName())).setup().get();
        assertEquals("Choose a delivery address", screen.getTitle().toString());
        RecyclerView list = list(screen, R.id.address_list);
        await(() -> list.getChildCount() == 2);
        // Tapping the second row, Bristol, moves the basket's prints to that address and goes back
        // to the basket.
        list.getChildAt(1).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(BasketActivity.class.getName(), startedScreen(screen));
        JsonObject to = basket(u).getAsJsonArray("photoprints").get(0).getAsJsonObject().getAsJsonObject("delivery_address");
        assertEquals("12 Harbour Street", to.get("line1").getAsString());
    }

    // Past orders, newest first, with date and total; with none the screen says so
    @Test
    public void orderHistoryListsOrders() throws Exception {
        // A user with no orders gets the empty message.
        signIn("none@orders.example");
        OrderHistoryActivity empty = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        await(() -> empty.findViewById(R.id.order_history_empty).getVisibility() == View.VISIBLE);

        UserDetails u = signIn("two@orders.example");
        String first = orderBook(u, "A1", "A2");
        String second = orderBook(u, "B1");
        OrderHistoryActivity screen = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView list = list(screen, R.id.order_fragment);
        await(() -> list.getChildCount() == 2);
        // The order placed later is listed first.
        assertEquals(second, text(list.getChildAt(0), R.id.order_history_reference));
        assertEquals(first, text(list.getChildAt(1), R.id.order_history_reference));
        // 26.48 is the 24.99 book price plus the 1.49 delivery that tappingOrderShowsItsItems
        // shows.
        assertEquals("£26.48", text(list.getChildAt(1), R.id.order_history_total));
        // The date is today's, in dd/MM/yyyy, since the order was just paid for.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(list.getChildAt(1), R.id.order_history_date));
    }

    /**
     * Places one three-photo order and expands it; it returns once the details layout holds one
     * child.
     */
    private OrderHistoryActivity openFirstOrder(UserDetails u) throws Exception {
        orderBook(u, "C1", "C2", "C3");
        OrderHistoryActivity screen = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView list = list(screen, R.id.order_fragment);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        await(() -> ((ViewGroup) list.getChildAt(0).findViewById(R.id.order_history_details_layout)).getChildCount() == 1);
        return screen;
    }

    // Tapping an order shows its items; tapping again hides them
    @Test
    public void tappingOrderShowsItsItems() throws Exception {
        OrderHistoryActivity screen = openFirstOrder(signIn("detail@orders.example"));
        RecyclerView list = list(screen, R.id.order_fragment);
        View item = list.getChildAt(0);
        assertEquals("Ann Lee", text(item, R.id.order_history_card_name));
        assertEquals("8 Castle Wynd", text(item, R.id.order_history_card_address_1));
        assertEquals("Edinburgh EH1 2NG", text(item, R.id.order_history_card_address_2));
        // The count line reads 3 photos because openFirstOrder uploads C1, C2 and C3.
        assertEquals("1  x  Photo Book (3 photos)", text(item, R.id.order_history_books_count));
        // Reads the adapter through the fragment to check that the first item is marked as a book.
        assertTrue(((OrderFragment) screen.getSupportFragmentManager().findFragmentById(R.id.order_fragment)).adapter.orders.get(0).items.get(0).booksMode);
        assertEquals("£1.49", text(item, R.id.order_history_delivery_cost));
        // A second tap collapses the details, leaving the layout with no children.
        list.getChildAt(0).performClick();
        assertEquals(0, ((ViewGroup) list.getChildAt(0).findViewById(R.id.order_history_details_layout)).getChildCount());
    }

    // An order's items go back into the basket
    @Test
    public void reAddPastOrderToBasket() throws Exception {
        UserDetails u = signIn("again@orders.example");
        OrderHistoryActivity screen = openFirstOrder(u);
        // The basket starts with no books, so the count below can only come from the re-add.
        assertEquals(0, basket(u).getAsJsonArray("photobooks").size());
        list(screen, R.id.order_fragment).getChildAt(0).findViewById(R.id.add_to_basket_again).performClick();
        // The progress bar shows while the request runs and is hidden again once the success
        // dialog appears.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_history_progress).getVisibility());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Success!", shadowOf(done).getTitle().toString());
        assertEquals("The order has been added to your basket.", shadowOf(done).getMessage().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.order_history_progress).getVisibility());
        JsonArray books = basket(u).getAsJsonArray("photobooks");
        assertEquals(1, books.size());
        // The re-added book keeps all three images of the past order.
        assertEquals(3, books.get(0).getAsJsonObject().getAsJsonArray("image_items").size());
    }
}
