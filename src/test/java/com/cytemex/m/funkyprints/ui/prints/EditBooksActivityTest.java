package com.cytemex.m.funkyprints.ui.prints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.model.UserDetails;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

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
        return Robolectric.buildActivity(EditBooksActivity.class, intent).setup().get();
    }

    private static View row(Activity book, int position) {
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
        assertEquals(20, list.getChildCount());
        assertEquals("Cover", title(book, 0));
        assertEquals("Page 1", title(book, 1));
        assertEquals("Back", title(book, 19));
        assertEquals(list.getWidth(), row(book, 0).getWidth());
        assertEquals(list.getWidth(), row(book, 19).getWidth());
        assertEquals(list.getWidth() / 2, row(book, 1).getWidth());

        View from = row(book, 3).findViewById(R.id.book_item_image), to = row(book, 10).findViewById(R.id.book_item_image);
        from.performLongClick();
        ClipData clip = new ClipData("3", new String[] {"text/plain"}, new ClipData.Item("3"));
        DragEvent started = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setClipDescription(clip.getDescription()).build();
        assertTrue(to.dispatchDragEvent(started));
        assertEquals(View.VISIBLE, book.dropTarget.getVisibility());
        assertEquals(View.VISIBLE, book.dropTargetTwo.getVisibility());
        to.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setClipData(clip).setClipDescription(clip.getDescription()).build());
        DragEvent ended = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build();
        book.dropTarget.dispatchDragEvent(ended);
        book.dropTargetTwo.dispatchDragEvent(ended);
        assertEquals(View.GONE, book.dropTarget.getVisibility());

        assertEquals(photos.get(10).name, book.pages.get(3).path);
        assertEquals(photos.get(3).name, book.pages.get(10).path);
        assertEquals(book.imagePaths.get(3), book.pages.get(3).path);
        assertEquals(book.imagePaths.get(10), book.pages.get(10).path);
        assertEquals(photos.get(4).name, book.imagePaths.get(4));
        assertEquals("Page 3", title(book, 3));
    }

    @Test
    public void addingASpreadAndReplacingAPhotoChangeTheRightPages() throws Exception {
        ArrayList<DatedItem> photos = photos("p", 20), more = photos("q", 3);
        EditBooksActivity book = openBook(photos);
        assertEquals(22, AppConfig.getInstance().itemCount);
        ShadowActivity shadow = shadowOf(book);

        book.findViewById(R.id.books_add_button).performClick();
        ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
        assertEquals(PrintsActivity.class.getName(), add.intent.getComponent().getClassName());
        assertTrue(add.intent.getBooleanExtra("isBooks", false));
        assertTrue(add.intent.getBooleanExtra("isInAddMode", false));
        assertTrue(!add.intent.getBooleanExtra("isInEditMode", true));
        assertEquals(20, add.intent.getIntExtra("CurrentCount", 0));
        // PrintsActivity in add mode answers with the photos as ToAddImages and its itemPosition
        shadow.receiveResult(add.intent, Activity.RESULT_OK, new Intent()
                .putExtra("ToAddImages", new ArrayList<>(more.subList(0, 2))).putExtra("itemPosition", add.intent.getIntExtra("itemPosition", 0)));
        assertEquals(22, ((RecyclerView) book.findViewById(R.id.book_items_list)).getChildCount());
        assertEquals(more.get(0).name, book.pages.get(19).path);
        assertEquals(more.get(1).name, book.pages.get(20).path);
        assertEquals("Page 20", title(book, 20));
        assertEquals("Back", title(book, 21));
        assertEquals(photos.get(19).name, book.pages.get(21).path);
        assertEquals(24, AppConfig.getInstance().itemCount);

        row(book, 5).findViewById(R.id.book_item_image).performClick();
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertTrue(edit.intent.getBooleanExtra("isInEditMode", false));
        assertEquals(5, edit.intent.getIntExtra("itemPosition", 0));
        assertEquals(22, edit.intent.getIntExtra("CurrentCount", 0));
        shadow.receiveResult(edit.intent, Activity.RESULT_OK, new Intent()
                .putExtra("ToAddImages", new ArrayList<>(more.subList(2, 3))).putExtra("itemPosition", 5));
        assertEquals(more.get(2).name, book.pages.get(5).path);
        assertEquals(more.get(2).name, book.imagePaths.get(5));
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
        assertEquals(photos.get(0).name, started.intent.getStringExtra("CoverPhoto"));

        EditCoverActivity cover = Robolectric.buildActivity(EditCoverActivity.class, started.intent).setup().get();
        Spinner spinner = cover.findViewById(R.id.edit_cover_spinner);
        TextView boldRow = (TextView) spinner.getAdapter().getDropDownView(1, null, spinner);
        assertEquals("Sans bold", boldRow.getText().toString());
        assertEquals(Typeface.BOLD, boldRow.getTypeface().getStyle());
        cover.coverTarget.setText("Summer 2024");
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Typeface.ITALIC, cover.coverTarget.getTypeface().getStyle());
        cover.findViewById(R.id.edit_cover_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        String image = shadowOf(cover).getResultIntent().getStringExtra("CoverImage");
        assertTrue(new File(image).length() > 0);

        shadowOf(book).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cover).getResultIntent());
        assertEquals(image, book.pages.get(0).path);
        assertEquals(image, book.imagePaths.get(0));
        assertEquals("Cover", title(book, 0));
    }

    @Test
    public void theOrderedBookEndsUpInTheBasket() throws Exception {
        UserDetails user = signIn("books-order@example.test");
        String auth = "\"user_id\":" + user.mUserId + ",\"auth_token\":\"" + user.mToken + "\"";
        post("account1.svc/AddOrUpdatePostalAddress", "{" + auth + ",\"address_id\":0,\"first_name\":\"Ann\",\"last_name\":\"Lee\","
                + "\"line1\":\"1 High St\",\"city\":\"Leeds\",\"country\":\"UK\",\"postcode\":\"LS1 1AA\",\"is_user_address\":true}");
        ArrayList<DatedItem> photos = photos("p", 20);
        EditBooksActivity book = openBook(photos);
        book.findViewById(R.id.books_order_button).performClick();
        Intent intent = shadowOf(book).getNextStartedActivity();
        assertEquals(106, intent.getIntExtra("ProductType", 0));
        assertEquals("[0, 0]", intent.getIntegerArrayListExtra("SizeIds").subList(0, 2).toString());
        assertEquals("[1, 1]", intent.getIntegerArrayListExtra("Quantities").subList(18, 20).toString());

        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        assertEquals(BasketActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());

        JsonObject basket = post("basket1.svc/GetBasket", "{" + auth + "}");
        JsonObject line = basket.getAsJsonArray("photobooks").get(0).getAsJsonObject();
        assertEquals("LS1 1AA", line.getAsJsonObject("delivery_address").get("postcode").getAsString());
        JsonArray images = line.getAsJsonArray("image_items");
        assertEquals(20, images.size());
        // the stand-in serves each uploaded photo back: the cover is the first photo, the back the last
        assertTrue(Arrays.equals(Files.readAllBytes(new File(Uri.parse(photos.get(0).name).getPath()).toPath()),
                download(images.get(0).getAsJsonObject().get("image_url").getAsString())));
        assertTrue(Arrays.equals(Files.readAllBytes(new File(Uri.parse(photos.get(19).name).getPath()).toPath()),
                download(images.get(19).getAsJsonObject().get("image_url").getAsString())));
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
