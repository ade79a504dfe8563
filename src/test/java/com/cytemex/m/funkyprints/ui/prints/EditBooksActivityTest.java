package com.cytemex.m.funkyprints.ui.prints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.app.funkyprints.ui.prints.slots.CheckableImageView;
import com.cytemex.m.funkyprints.AppTest;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.config.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class EditBooksActivityTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** n small PNG photos, named by their file:// URI as the photo pickers do. */
    private ArrayList<DatedItem> photos(String prefix, int n) throws Exception {
        ArrayList<DatedItem> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = folder.newFile(prefix + i + ".png");
            BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 12; y++) image.setRGB(x, y, 0x102030 * (i + 1));
            ImageIO.write(image, "png", f);
            list.add(new DatedItem(Uri.fromFile(f).toString(), new Date(1000L * i)));
        }
        return list;
    }

    private EditBooksActivity openBook(ArrayList<DatedItem> photos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBooksActivity.class);
        intent.putExtra("items", photos);
        // The list is passed whole as the "items" extra; setup() runs through resume.
        return Robolectric.buildActivity(EditBooksActivity.class, intent).setup().get();
    }

    /** The photos as a device album, listed by the MediaStore stand-in of the photo-choosing tests. */
    private static void deviceAlbum(String album, List<DatedItem> photos) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChoosePhotosTest.Media.rows.clear();
        Robolectric.setupContentProvider(ChoosePhotosTest.Media.class, "media");
        for (DatedItem photo : photos)
            ChoosePhotosTest.Media.rows.add(new Object[] {ChoosePhotosTest.Media.rows.size() + 1, "bucket-" + album, album, Uri.parse(photo.name).getPath()});
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** PrintsActivity as started (by Home or the book), then its first album opened in GalleryActivity. */
    private static GalleryActivity openAlbum(PrintsActivity prints) {
        // Idles first so the album list is loaded before its first row is clicked.
        idle();
        ((RecyclerView) prints.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // peekNextStartedActivity leaves the Intent queued, so galleryDone can later take it with
        // getNextStartedActivityForResult.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(prints).peekNextStartedActivity()).setup().get();
        idle();
        return gallery;
    }

    private static void tap(GalleryActivity gallery, int position) {
        GridView grid = gallery.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        idle();
    }

    /** The gallery's result reaches PrintsActivity (request 1). */
    private static void galleryDone(PrintsActivity prints, GalleryActivity gallery) {
        // Passes the Intent PrintsActivity started for the gallery, with the gallery's result code
        // and data, into PrintsActivity's onActivityResult.
        shadowOf(prints).receiveResult(shadowOf(prints).getNextStartedActivityForResult().intent,
                shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle();
    }

    /** Drags the page at from onto the page at to, as the system delivers the drag events. */
    private static void drag(EditBooksActivity book, int from, int to) {
        View source = row(book, from).findViewById(R.id.book_item_image), target = row(book, to).findViewById(R.id.book_item_image);
        // The long click starts the drag. The clip carries the source position as text, so
        // drag(book, 3, 10) sends "3".
        source.performLongClick();
        ClipData clip = new ClipData(String.valueOf(from), new String[] {"text/plain"}, new ClipData.Item(String.valueOf(from)));
        // The target must accept the start of the drag, and then both drop targets show.
        assertTrue(target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setClipDescription(clip.getDescription()).build()));
        assertEquals(View.VISIBLE, book.dropTarget.getVisibility());
        assertEquals(View.VISIBLE, book.dropTargetTwo.getVisibility());
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setClipData(clip).setClipDescription(clip.getDescription()).build());
        DragEvent ended = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build();
        // ACTION_DRAG_ENDED goes to both drop targets, after which the first is hidden again.
        book.dropTarget.dispatchDragEvent(ended);
        book.dropTargetTwo.dispatchDragEvent(ended);
        assertEquals(View.GONE, book.dropTarget.getVisibility());
    }

    private static List<String> names(List<DatedItem> items) {
        List<String> names = new ArrayList<>();
        for (DatedItem item : items) names.add(item.name);
        return names;
    }

    private static View row(Activity book, int position) {
        // Child index equals position only while every row is attached.
        return ((RecyclerView) book.findViewById(R.id.book_items_list)).getChildAt(position);
    }

    private static String title(Activity book, int position) {
        return ((TextView) row(book, position).findViewById(R.id.book_item_title)).getText().toString();
    }

    @Test
    public void pagesShowAndADragSwapsTwoPictures() throws Exception {
        ArrayList<DatedItem> photos = photos("p", 20);
        EditBooksActivity book = openBook(photos);
        RecyclerView list = book.findViewById(R.id.book_items_list);
        // 20 photos give 20 rows: Cover, Page 1 to Page 18, and Back.
        assertEquals(20, list.getChildCount());
        assertEquals("Cover", title(book, 0));
        assertEquals("Page 1", title(book, 1));
        assertEquals("Back", title(book, 19));
        // The cover and back span the list's width, while inner pages take half each.
        assertEquals(list.getWidth(), row(book, 0).getWidth());
        assertEquals(list.getWidth(), row(book, 19).getWidth());
        assertEquals(list.getWidth() / 2, row(book, 1).getWidth());

        drag(book, 3, 10);
        // The drag swaps the pictures of pages 3 and 10 in both pages and imagePaths; other pages
        // and the title "Page 3" stay in place.
        assertEquals(photos.get(10).name, book.pages.get(3).path);
        assertEquals(photos.get(3).name, book.pages.get(10).path);
        assertEquals(book.imagePaths.get(3), book.pages.get(3).path);
        assertEquals(book.imagePaths.get(10), book.pages.get(10).path);
        assertEquals(photos.get(4).name, book.imagePaths.get(4));
        assertEquals("Page 3", title(book, 3));
    }

    /** The book asks PrintsActivity for photos; the album's gallery answers it, PrintsActivity answers the book. */
    private static GalleryActivity choosePhotos(EditBooksActivity book, int... taps) {
        ShadowActivity.IntentForResult request = shadowOf(book).getNextStartedActivityForResult();
        assertTrue(request.intent.getBooleanExtra("isBooks", false));
        assertTrue(request.intent.getBooleanExtra("isInAddMode", false));
        // The request asks for the book flow in add mode and passes the current page count as
        // "CurrentCount".
        assertEquals(book.pages.size(), request.intent.getIntExtra("CurrentCount", 0));
        PrintsActivity prints = Robolectric.buildActivity(PrintsActivity.class, request.intent).setup().get();
        GalleryActivity gallery = openAlbum(prints);
        for (int position : taps) tap(gallery, position);
        // Two taps finish the gallery by themselves; with one tap it stays open, so Back is
        // pressed.
        if (taps.length == 1 && !gallery.isFinishing()) gallery.onBackPressed(); // one photo for a spread: the user goes Back
        assertTrue(gallery.isFinishing());
        // The result travels back in two steps: from the gallery to PrintsActivity, then from
        // PrintsActivity to the book.
        galleryDone(prints, gallery);
        assertTrue(prints.isFinishing());
        shadowOf(book).receiveResult(request.intent, shadowOf(prints).getResultCode(), shadowOf(prints).getResultIntent());
        return gallery;
    }

    @Test
    public void addingASpreadAndReplacingAPhotoChangeTheRightPages() throws Exception {
        ArrayList<DatedItem> photos = photos("p", 20), more = photos("q", 3);
        deviceAlbum("Trips", more); // the gallery lists them last first: q2, q1, q0
        EditBooksActivity book = openBook(photos);

        book.findViewById(R.id.books_add_button).performClick();
        // A single photo adds no pages, so the count stays 20.
        choosePhotos(book, 0);
        assertEquals(20, book.pages.size());
        book.findViewById(R.id.books_add_button).performClick();
        GalleryActivity gallery = choosePhotos(book, 0, 1);
        // the gallery numbers the two photos as the pages they become
        assertEquals("Page 19", "Page " + (((CheckableImageView) ((GridView) gallery.findViewById(R.id.gridview)).getChildAt(0)).index + 1));
        assertEquals(22, ((RecyclerView) book.findViewById(R.id.book_items_list)).getChildCount());
        // q2 and q1 fill pages 19 and 20, and the old last photo moves to the Back at position 21.
        assertEquals(more.get(2).name, book.pages.get(19).path);
        assertEquals(more.get(1).name, book.pages.get(20).path);
        assertEquals("Page 20", title(book, 20));
        assertEquals("Back", title(book, 21));
        assertEquals(photos.get(19).name, book.pages.get(21).path);
        assertEquals(row(book, 0).getWidth(), row(book, 21).getWidth());

        // Clicking page 5's picture opens a chooser with one tap. Tapping position 2 (q0) replaces
        // only page 5, leaving pages 4 and 6 and the item count of 22.
        row(book, 5).findViewById(R.id.book_item_image).performClick();
        choosePhotos(book, 2);
        assertEquals(more.get(0).name, book.pages.get(5).path);
        assertEquals(more.get(0).name, book.imagePaths.get(5));
        assertEquals(photos.get(4).name, book.pages.get(4).path);
        assertEquals(photos.get(6).name, book.pages.get(6).path);
        assertEquals(22, book.items.size());
    }

    @Test
    public void theChosenCoverStyleReachesTheBook() throws Exception {
        ArrayList<DatedItem> photos = photos("p", 20);
        EditBooksActivity book = openBook(photos);
        book.findViewById(R.id.books_cover_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(book).getNextStartedActivityForResult();
        // The cover editor receives the first photo as "CoverPhoto".
        assertEquals(photos.get(0).name, started.intent.getStringExtra("CoverPhoto"));

        EditCoverActivity cover = Robolectric.buildActivity(EditCoverActivity.class, started.intent).setup().get();
        Spinner spinner = cover.findViewById(R.id.edit_cover_spinner);
        // Row 1 of the font spinner is labelled "Sans bold" and drawn bold.
        TextView boldRow = (TextView) spinner.getAdapter().getDropDownView(1, null, spinner);
        assertEquals("Sans bold", boldRow.getText().toString());
        assertEquals(Typeface.BOLD, boldRow.getTypeface().getStyle());
        cover.coverTarget.setText("Summer 2024");
        // The typeface for selection 3 reaches coverTarget only after the main looper runs the
        // selection callback.
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Typeface.ITALIC, cover.coverTarget.getTypeface().getStyle());
        cover.findViewById(R.id.edit_cover_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        // The result names a written, non-empty image file under "CoverImage".
        String image = shadowOf(cover).getResultIntent().getStringExtra("CoverImage");
        assertTrue(new File(image).length() > 0);

        shadowOf(book).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cover).getResultIntent());
        // The cover image replaces page 0 in both pages and imagePaths, and the title stays
        // "Cover".
        assertEquals(image, book.pages.get(0).path);
        assertEquals(image, book.imagePaths.get(0));
        assertEquals("Cover", title(book, 0));
    }

    @Test
    public void theOrderedBookEndsUpInTheBasket() throws Exception {
        UserDetails user = signIn("books-order@example.test");
        // A JSON fragment with the user id and token, placed inside each request body.
        String auth = "\"user_id\":" + user.mUserId + ",\"auth_token\":\"" + user.mToken + "\"";
        post("account1.svc/AddOrUpdatePostalAddress", "{" + auth + ",\"address_id\":0,\"first_name\":\"Ann\",\"last_name\":\"Lee\","
                + "\"line1\":\"1 High St\",\"city\":\"Leeds\",\"country\":\"UK\",\"postcode\":\"LS1 1AA\",\"is_user_address\":true}");
        ArrayList<DatedItem> photos = photos("p", 20);
        EditBooksActivity book = openBook(photos);
        book.findViewById(R.id.books_order_button).performClick();
        Intent intent = shadowOf(book).getNextStartedActivity();
        // The order Intent carries product type 106 and, for each page, a size id and a quantity;
        // the first two sizes are 0 and the last two quantities 1.
        assertEquals(106, intent.getIntExtra("ProductType", 0));
        assertEquals("[0, 0]", intent.getIntegerArrayListExtra("SizeIds").subList(0, 2).toString());
        assertEquals("[1, 1]", intent.getIntegerArrayListExtra("Quantities").subList(18, 20).toString());

        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        // UploadActivity shows a list dialog; choosing its first item (the saved address) leads to
        // BasketActivity once the upload finishes.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        assertEquals(BasketActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());

        JsonObject basket = post("basket1.svc/GetBasket", "{" + auth + "}");
        // The basket's first photobook line has the address posted above and one image per page.
        JsonObject line = basket.getAsJsonArray("photobooks").get(0).getAsJsonObject();
        assertEquals("LS1 1AA", line.getAsJsonObject("delivery_address").get("postcode").getAsString());
        JsonArray images = line.getAsJsonArray("image_items");
        assertEquals(20, images.size());
        // the stand-in serves each uploaded photo back: the cover is the first photo, the back the last
        assertTrue(Arrays.equals(Files.readAllBytes(new File(Uri.parse(photos.get(0).name).getPath()).toPath()),
                download(images.get(0).getAsJsonObject().get("image_url").getAsString())));
        // The downloaded first and last images must match the bytes of the first and last source
        // photos byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(Uri.parse(photos.get(19).name).getPath()).toPath()),
                download(images.get(19).getAsJsonObject().get("image_url").getAsString())));
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole response body, and try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void fewerThanTwentyWarnsAndTheEditedBookGoesBackToPrints() throws Exception {
        deviceAlbum("Camera", photos("p", 20));
        PrintsActivity prints = Robolectric.buildActivity(PrintsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrintsActivity.class).putExtra("isBooks", true)).setup().get();
        GalleryActivity gallery = openAlbum(prints);
        // Select all and then a tap on position 0 leave 19 of the 20 selected, one short of the
        // minimum.
        gallery.findViewById(R.id.prints_select_all).performClick();
        tap(gallery, 0);
        gallery.onBackPressed();
        galleryDone(prints, gallery);
        View done = ((ViewGroup) prints.findViewById(R.id.relgallay)).getChildAt(1);
        done.performClick();
        assertEquals("You need to select a minimum of 20 photos for a Photobook!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        gallery = openAlbum(prints);
        // Tapping position 0 again brings the count back to 20.
        tap(gallery, 0);
        gallery.onBackPressed();
        galleryDone(prints, gallery);
        done.performClick();
        // "As selected" starts EditBooksActivity for request code 2, with the photos in their
        // selected order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "As selected"
        idle();
        ShadowActivity.IntentForResult request = shadowOf(prints).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        List<String> expected = names((List<DatedItem>) request.intent.getSerializableExtra("items"));
        EditBooksActivity book = Robolectric.buildActivity(EditBooksActivity.class, request.intent).setup().get();
        // Swapping the first two pages and going Back returns the edited order, so PrintsActivity
        // still holds 20 with those two swapped.
        drag(book, 1, 0);
        book.onBackPressed();
        shadowOf(prints).receiveResult(request.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("20 Photos Selected", ((TextView) prints.findViewById(R.id.photo_selected_view)).getText().toString());
        Collections.swap(expected, 0, 1);
        assertEquals(expected, names(prints.getSelectedPhotos()));
    }
}
