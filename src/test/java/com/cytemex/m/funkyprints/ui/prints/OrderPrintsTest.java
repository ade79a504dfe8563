/*
 * Robolectric tests for the print-ordering flow. PrintSizeQuantity picks a size and quantity per
 * photo and hands paths, sizes and quantities to UploadActivity. ActivityPhotoOperation crops a
 * photo to a chosen print ratio and returns the saved path. UploadActivity needs a login and a
 * saved address, and ends in BasketActivity. Helpers write real PNGs into a per-test temporary
 * folder and start the sizes screen the way the gallery does. The signIn, post, await and server
 * members of AppTest drive a local copy of the account and basket services.
 */
package com.cytemex.m.funkyprints.ui.prints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.m.funkyprints.binding.CardBindingBase;
import com.cytemex.m.funkyprints.AppTest;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.ImageUtils;
import com.cytemex.m.funkyprints.ui.login.LoginActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Native graphics make the bitmaps hold real pixels, which the crop test reads back with getPixel;
 * without it the colour checks could not pass.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderPrintsTest extends AppTest {
    /**
     * Recreated for each test and deleted after it, so the photo files and the fake album never
     * leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A landscape photo, red on its left half and blue on its right, as GalleryActivity lists it. */
    private DatedItem photo(String name) throws Exception {
        // The photo is 300 by 200 with its colour boundary at x = 150, the point the crop test
        // measures shifts from.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(150, 0, 300, 200, blue);
        File file = folder.newFile(name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The item's name is a file URI string, which is why other tests pass photo(...).name
        // wherever a path is expected.
        return new DatedItem(Uri.fromFile(file).toString(), new Date(file.lastModified()));
    }

    /** The Intent PrintsActivity/GalleryActivity.onClickDone start the screen with. */
    private PrintSizeQuantity sizesScreen(int photos, DatedItem... first) throws Exception {
        // Caller-supplied items come first, so a test can put a special photo at index 0.
        ArrayList<DatedItem> items = new ArrayList<>(List.of(first));
        // Pads the list with generated photos until it holds the requested count; if more items
        // than that are given, none are added.
        for (int i = items.size(); i < photos; i++) items.add(photo("photo" + i));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintSizeQuantity.class);
        intent.putExtra("data", items);
        // The cast picks the Serializable overload of putExtra, so the extra is present but null.
        intent.putExtra("AddressRequest", (Serializable) null);
        // Calling setup takes the activity through create, start and resume, so its cards and
        // buttons are laid out and clickable.
        return Robolectric.buildActivity(PrintSizeQuantity.class, intent).setup().get();
    }

    private static void plus(PrintSizeQuantity s, int card, int times) {
        // Each click goes through the card's own plus button, exercising the real listener rather
        // than setting the count directly.
        for (int i = 0; i < times; i++) s.cards[card].getRoot().findViewById(R.id.order_card_plus).performClick();
    }

    /**
     * Renders every card as "label price quantity;", so one string comparison checks all six cards
     * at once.
     */
    private static String cards(PrintSizeQuantity s) {
        StringBuilder text = new StringBuilder();
        for (CardBindingBase c : s.cards)
            text.append(c.cardLabelTextView.getText()).append(' ').append(c.cardTextView.getText()).append(' ')
                    .append(c.cardQuantityTextView.getText()).append(';');
        return text.toString();
    }


    private static String latestMessage() {
        // String.valueOf turns a missing message into the text "null" rather than failing inside
        // the helper.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void sizesQuantitiesSubtotalAndRemove() throws Exception {
        // Three generated photos give a screen that starts on photo 1 with every quantity at zero.
        PrintSizeQuantity s = sizesScreen(3);
        TextView count = s.findViewById(R.id.order_photo_count);
        assertEquals("6x4 £0.10 0;7x5 £0.20 0;10x8 £0.70 0;5x5 £0.15 0;4x4 £0.30 0;8x6 £0.30 0;", cards(s));
        assertEquals("Photo 1 of 3", count.getText().toString());
        // Selecting the card and then two plus clicks leave 3, giving a subtotal of 3 × £0.10 =
        // £0.30.
        s.cards[0].cardLayout.performClick();
        plus(s, 0, 2);
        assertEquals("3", s.cards[0].cardQuantityTextView.getText().toString());
        assertEquals("£0.30", s.binding.priceSubtotalTextView.getText().toString());
        // Quantities are per photo: on photo 2 the 6x4 card reads 0 again.
        s.binding.rightImageButton.performClick();
        assertEquals("Photo 2 of 3", count.getText().toString());
        assertEquals("0", s.cards[0].cardQuantityTextView.getText().toString());
        // Two plus clicks and one minus leave 1 of the 7x5 at £0.20, so the subtotal becomes £0.30
        // + £0.20 = £0.50.
        plus(s, 1, 2);
        s.cards[1].getRoot().findViewById(R.id.order_card_minus).performClick();
        assertEquals("£0.50", s.binding.priceSubtotalTextView.getText().toString());

        // Done while photo 3 has no size: told so, and shown photo 3.
        s.findViewById(R.id.order_done_button).performClick();
        assertEquals("Please choose a size for photo 3", latestMessage());
        assertEquals("Photo 3 of 3", count.getText().toString());
        assertEquals(null, shadowOf(s).getNextStartedActivity());

        // Removing the current photo, photo 3, leaves two photos, and both now have a size, so
        // Done can go on.
        s.binding.removeImageButton.performClick();
        assertEquals("Photo 2 of 2", count.getText().toString());
        s.findViewById(R.id.order_done_button).performClick();
        Intent upload = shadowOf(s).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(2, upload.getStringArrayListExtra("Paths").size());
        // The index lists refer to positions in Paths, one entry per sized photo.
        assertEquals("[0, 1]", upload.getIntegerArrayListExtra("ImageIndexes").toString());
        assertEquals("[87, 89]", upload.getIntegerArrayListExtra("SizeIds").toString());
        assertEquals("[3, 1]", upload.getIntegerArrayListExtra("Quantities").toString());
        // The price passed on is the same subtotal, 3 × 0.10 + 1 × 0.20 = 0.5.
        assertEquals(0.5, upload.getDoubleExtra("Price", 0), 1e-9);
    }

    @Test
    public void cropFollowsTheDragAndIsUploaded() throws Exception {
        // With no size chosen yet, the crop button only shows a message and starts nothing.
        PrintSizeQuantity s = sizesScreen(1);
        s.binding.cropImageButton.performClick();
        assertEquals("Please choose a print size first, so the crop fits it", latestMessage());
        // Card 3 is 5x5, so the crop frame that follows must be square.
        s.cards[3].cardLayout.performClick(); // 5x5: a square frame
        s.binding.cropImageButton.performClick();
        Intent crop = shadowOf(s).getNextStartedActivityForResult().intent;
        ActivityPhotoOperation op = Robolectric.buildActivity(ActivityPhotoOperation.class, crop).setup().get();
        // Layout happens asynchronously; fit is positive once the photo has been scaled into the
        // frame.
        await(() -> op.fit > 0);
        View frame = op.photoView;
        // Dividing by 5 and multiplying back rounds the width down to the ratio, e.g. a width of
        // 322 gives 320.
        assertEquals(frame.getWidth() / 5 * 5, frame.getHeight());

        // Drag the photo 60 px right: more of its red half comes into the frame.
        long t = SystemClock.uptimeMillis();
        // The drag goes from x 100 to x 160 in two moves, a 60 px movement in all, before the
        // finger lifts.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 130, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 160, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 160, 100, 0));
        op.findViewById(R.id.order_crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(op).getResultCode());
        String saved = shadowOf(op).getResultIntent().getStringExtra("Path");
        Bitmap result = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The saved crop keeps the frame's 1:1 ratio, so it is a 200 by 200 cut from the 200 px
        // high photo.
        assertEquals(result.getWidth(), result.getHeight());
        // The frame covers the middle 200 of the photo's 300 px, shifted 60 / fit left in the photo.
        int shift = Math.round(60 / op.fit);
        // Sampling 8 px either side of the shifted edge leaves room for rounding and for any
        // smoothing at the boundary.
        assertEquals(Color.RED, result.getPixel(150 - 50 + shift - 8, 100));
        assertEquals(Color.BLUE, result.getPixel(150 - 50 + shift + 8, 100));

        // Feeding the crop result back makes the sizes screen replace photo 1's path with the
        // cropped file.
        shadowOf(s).receiveResult(crop, Activity.RESULT_OK, shadowOf(op).getResultIntent());
        s.findViewById(R.id.order_done_button).performClick();
        assertEquals(saved, shadowOf(s).getNextStartedActivity().getStringArrayListExtra("Paths").get(0));

        // A crop that can not be written (a file stands where its folder belongs) is given up.
        File uploads = new File(saved).getParentFile();
        // Putting a plain file where the uploads folder was makes the crop's write fail.
        ImageUtils.deleteRecursively(uploads);
        assertTrue(uploads.createNewFile());
        ActivityPhotoOperation again = Robolectric.buildActivity(ActivityPhotoOperation.class, crop).setup().get();
        await(() -> again.fit > 0);
        again.findViewById(R.id.order_crop_save).performClick();
        // When the save fails, the activity reports RESULT_CANCELED rather than returning a path.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    /**
     * A fixed 360 by 640 dp screen makes the layout checks repeatable.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cropFrameKeepsTheRatioAndTheButtonsStayOnScreen() throws Exception {
        // An unpainted 200 by 300 bitmap is enough here, since only the photo's shape matters.
        Bitmap tall = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        File portrait = folder.newFile("portrait.png");
        try (FileOutputStream out = new FileOutputStream(portrait)) {
            tall.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each print ratio is tried against both a landscape and a portrait photo.
        for (String path : List.of(photo("landscape").name, Uri.fromFile(portrait).toString())) {
            for (int[] ratio : PrintSizeQuantity.SIZE_RATIOS) {
                Intent crop = new Intent(RuntimeEnvironment.getApplication(), ActivityPhotoOperation.class)
                        .putExtra("Path", path).putExtra("WidthRatio", ratio[0]).putExtra("HeightRatio", ratio[1]);
                ActivityPhotoOperation op = Robolectric.buildActivity(ActivityPhotoOperation.class, crop).setup().get();
                await(() -> op.fit > 0);
                View frame = op.photoView, save = op.findViewById(R.id.order_crop_save);
                int[] frameAt = new int[2], saveAt = new int[2];
                frame.getLocationOnScreen(frameAt);
                save.getLocationOnScreen(saveAt);
                int longer = Math.max(ratio[0], ratio[1]), shorter = Math.min(ratio[0], ratio[1]);
                boolean upright = path.endsWith("portrait.png");
                // The frame follows the photo's orientation: tall for the portrait photo, wide for
                // the landscape one. The delta of longer × shorter allows about a pixel of
                // rounding on each side, e.g. 24 for 6x4.
                assertEquals(frame.getWidth() * (upright ? longer : shorter), frame.getHeight() * (upright ? shorter : longer), longer * shorter);
                // The frame ends above the Save button, and Save sits fully inside the screen
                // height.
                assertTrue(frameAt[1] + frame.getHeight() <= saveAt[1]);
                assertTrue(saveAt[1] + save.getHeight() <= op.getResources().getDisplayMetrics().heightPixels);
                // Save and Cancel share a top edge, so they sit on one row.
                assertEquals(save.getTop(), op.findViewById(R.id.order_crop_cancel).getTop());
            }
        }
    }

    @Test
    public void threePhotosInTwoSizesEndUpInTheBasket() throws Exception {
        UserDetails user = signIn("order-basket@example.test");
        // The address is saved through the service directly, so the upload screen has exactly one
        // address to offer.
        post("account1.svc/AddOrUpdatePostalAddress", "{\"user_id\":" + user.mUserId + ",\"auth_token\":\"" + user.mToken
                + "\",\"address_id\":0,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"line1\":\"1 High St\","
                + "\"city\":\"Leeds\",\"country\":\"UK\",\"postcode\":\"LS1 1AA\",\"is_user_address\":true}");
        // The first photo is a Facebook one, addressed as GalleryActivity addresses it.
        File album = folder.newFolder("fb", "7001", "Holiday");
        File facebookPhoto = new File(album, "f.png");
        // The generated photo is moved into the album folder, so the album holds the only copy the
        // service can later hand back.
        assertTrue(new File(Uri.parse(photo("f").name).getPath()).renameTo(facebookPhoto));
        // The property points the login library's photo lookup at the temporary album; it is
        // cleared once the upload has finished.
        System.setProperty("facebook.photos.dir", album.getParent());
        // Logging in with user_photos provides the current access token that the photo URL
        // carries.
        LoginManager.getInstance().logInWithReadPermissions(null, List.of("user_photos"));
        DatedItem facebook = new DatedItem("https://graph.facebook.com/Holiday/f.png/picture?type=normal&access_token="
                + AccessToken.getCurrentAccessToken().getToken(), new Date());
        PrintSizeQuantity s = sizesScreen(3, facebook);
        // Photo 1 gets 2 of 6x4 and photo 2 gets 1 of 6x4. Photo 3 gets 3 of 7x5 through card 1.
        plus(s, 0, 2);
        s.binding.rightImageButton.performClick();
        plus(s, 0, 1);
        s.binding.rightImageButton.performClick();
        plus(s, 1, 3);
        s.findViewById(R.id.order_done_button).performClick();
        // The Intent built by Done is replayed into a real UploadActivity, which first asks for an
        // address.
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // The address picker is a dialog whose content view is a ListView of saved addresses.
        ListView addresses = (ListView) shadowOf(pick).getView();
        assertEquals("Ann Lee, 1 High St, Leeds LS1 1AA", addresses.getAdapter().getItem(0).toString());
        addresses.performItemClick(null, 0, 0);
        // Picking the address starts the upload; the test waits until BasketActivity is about to
        // start.
        await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        System.clearProperty("facebook.photos.dir");
        assertEquals(BasketActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        ViewGroup rows = upload.findViewById(R.id.order_upload_list);
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++)
            assertEquals("Complete", ((TextView) rows.getChildAt(i).findViewById(R.id.upload_progress_status)).getText().toString());
        // The last analytics event logged is add_to_cart.
        assertEquals("add_to_cart", FirebaseAnalytics.loggedEvents().get(FirebaseAnalytics.loggedEvents().size() - 1).getKey());

        // Reading the basket back from the service checks what was stored, not what the screen
        // showed.
        JsonObject basket = post("basket1.svc/GetBasket", "{\"user_id\":" + user.mUserId + ",\"auth_token\":\"" + user.mToken + "\"}");
        JsonObject prints = basket.getAsJsonArray("photoprints").get(0).getAsJsonObject();
        assertEquals("LS1 1AA", prints.getAsJsonObject("delivery_address").get("postcode").getAsString());
        StringBuilder lines = new StringBuilder();
        for (JsonElement e : prints.getAsJsonArray("line_items")) {
            JsonObject line = e.getAsJsonObject();
            lines.append(line.get("line_item_size_name").getAsString()).append(" x").append(line.get("line_item_quantity").getAsInt())
                    .append(" ").append(line.get("line_item_price").getAsDouble()).append(";");
        }
        // Each line's price is its quantity times the unit price: 2 × 0.10, 1 × 0.10 and 3 × 0.20.
        assertEquals("6x4 x2 0.2;6x4 x1 0.1;7x5 x3 0.6;", lines.toString());
        String facebookImage = prints.getAsJsonArray("line_items").get(0).getAsJsonObject().get("line_item_image_url").getAsString();
        try (InputStream in = new URL(facebookImage).openStream()) {
            // The stored image for the first line must be the same bytes as the album photo, so
            // the photo was fetched from its URL and uploaded.
            assertArrayEquals(Files.readAllBytes(facebookPhoto.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aBasketThatRefusesOrMissesTheUploadSaysSo() throws Exception {
        UserDetails user = signIn("order-refused@example.test");
        String account = "\"user_id\":" + user.mUserId + ",\"auth_token\":\"" + user.mToken + "\"";
        String address = "{" + account + ",\"address_id\":0,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"line1\":\"1 High St\","
                + "\"city\":\"Leeds\",\"country\":\"UK\",\"postcode\":\"LS1 1AA\",\"is_user_address\":true}";
        // The new address's id is kept so the same address can be deleted while the picker is
        // open.
        long id = post("account1.svc/AddOrUpdatePostalAddress", address).get("address_id").getAsLong();
        PrintSizeQuantity s = sizesScreen(1);
        plus(s, 0, 1);
        s.findViewById(R.id.order_done_button).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();

        // The address is deleted elsewhere before it is picked: the service refuses the order.
        UploadActivity refused = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // The address is deleted after the picker has loaded it, so the list still offers it.
        post("account1.svc/DeletePostalAddress", "{" + account + ",\"address_id\":" + id + "}");
        ((ListView) shadowOf(pick).getView()).performItemClick(null, 0, 0);
        // Waiting on a dialog other than the picker catches the refusal message.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != pick);
        assertEquals("That address is not in your address book", latestMessage());
        // The negative button closes the screen, and no basket is opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(refused::isFinishing);
        assertEquals(null, shadowOf(refused).getNextStartedActivity());

        // The service goes away once the photos are up: told as a failed upload.
        post("account1.svc/AddOrUpdatePostalAddress", address);
        // The current dialog is remembered so the wait below catches the picker of the new
        // activity.
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        UploadActivity missed = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != told);
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        // Polls for up to 10 seconds until the first entry of barcodes is set, the point at which
        // the photo is up.
        for (long end = System.currentTimeMillis() + 10000; missed.barcodes[0] == null && System.currentTimeMillis() < end; )
            Thread.sleep(10);
        // Stopping the server after that point makes the following basket call fail.
        server.stop();
        await(() -> missed.getString(R.string.order_upload_failed).equals(latestMessage()));
        assertEquals(null, shadowOf(missed).getNextStartedActivity());
    }

    @Test
    public void uploadNeedsALoginAndASavedAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class);
        // Sent straight to UploadActivity with no one signed in, the screen starts LoginActivity
        // for a result.
        intent.putExtra("ProductType", 105);
        intent.putStringArrayListExtra("Paths", new ArrayList<>(List.of(photo("p").name)));
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        Intent login = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        signIn("order-noaddress@example.test");
        // Login succeeds, but the account has no saved address, so the screen can only report
        // that.
        shadowOf(upload).receiveResult(login, Activity.RESULT_OK, new Intent());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(upload.getString(R.string.order_no_address), latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the click's work run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upload.isFinishing());
    }
}
