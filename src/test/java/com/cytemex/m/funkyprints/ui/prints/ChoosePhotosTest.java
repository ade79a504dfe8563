/*
 * Runs the photo-choosing screens under Robolectric, starting with PrintsActivity and moving to
 * GalleryActivity, with a ContentProvider (Media) that answers MediaStore image queries from rows
 * backed by real PNG files in a temporary folder. Each test builds PrintsActivity with the extras
 * Home would send. It opens an album by passing the started Intent through a Parcel into
 * GalleryActivity, taps grid cells, then hands the gallery's result back with receiveResult. The
 * main looper is advanced after every interaction so that posted and delayed work runs before
 * assertions. Media.rows is static and shared with EditBooksActivityTest, so setup clears it
 * before adding photos.
 */
package com.cytemex.m.funkyprints.ui.prints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.ui.prints.slots.CheckableImageView;
import com.cytemex.m.funkyprints.AppTest;
import com.cytemex.m.funkyprints.R;
import com.facebook.AccessToken;
import com.facebook.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Choosing photos from Home's prints/books entry: device albums, Facebook, Instagram, preview, Done, leaving. */
public class ChoosePhotosTest extends AppTest {
    /**
     * Holds the DCIM album folders and the Facebook and Instagram image folders; JUnit deletes it
     * after each test, so paths differ between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    /**
     * Records the Intent that opened the latest gallery, so back() can route that gallery's result
     * to PrintsActivity; openAlbum must run before each back().
     */
    private Intent albumIntent;

    /** The device's MediaStore images: _id, bucket_id, bucket_display_name, _data (their content is registered with the resolver). */
    public static class Media extends ContentProvider {
        /**
         * Each row holds its values in the order of columns; the id is the row's 1-based position,
         * matching the content URI registered in photo().
         */
        static final List<Object[]> rows = new ArrayList<>();
        /**
         * Column order here is the row layout; query() maps each projected column to its slot with
         * indexOf.
         */
        static final List<String> columns = List.of(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA);

        @Override public boolean onCreate() { return true; }

        /**
         * Selection, arguments, sort order and URI are ignored, so every query returns every row
         * in insertion order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                // Every projected column must be one of the four in columns, otherwise indexOf
                // gives -1 and the array access throws. Example: projection {_data, _id} on row
                // {1, "bucket-Camera", "Camera", path} yields {path, 1}.
                for (int i = 0; i < projection.length; i++) values[i] = row[columns.indexOf(projection[i])];
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Every URI reports image/png, matching the PNGs that image() writes.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are no-ops: inserts return null and delete or update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Leaves Camera with a.png (newest time) and b.png (oldest), and Trips with c.png (in
     * between). It also clears any Facebook token and profile so each test starts signed out.
     */
    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Media.rows.clear();
        // Registered under the "media" authority so that queries on MediaStore.Images.Media URIs
        // reach Media; rows are cleared first because they survive from earlier tests.
        Robolectric.setupContentProvider(Media.class, "media");
        photo("Camera", "a.png", 1_600_000_000_000L);
        photo("Camera", "b.png", 1_500_000_000_000L);
        photo("Trips", "c.png", 1_550_000_000_000L);
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    @After
    public void noFacebook() {
        // Clears the folder set by the Facebook test, so later tests do not read its albums.
        System.clearProperty("facebook.photos.dir");
    }

    private File image(File dir, String name, long modified) throws Exception {
        return image(dir, name, modified, 8);
    }

    /**
     * Writes a black size-by-size PNG and sets its modification time; size lets tests tell
     * pictures apart by drawable width (8 by default, 12 and 16 in the Facebook test).
     */
    private File image(File dir, String name, long modified, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        file.setLastModified(modified);
        return file;
    }

    /**
     * A null album gives the folder DCIM/null, bucket id "bucket-null" and a null display name,
     * which the no-album test relies on.
     */
    private void photo(String album, String name, long modified) throws Exception {
        File file = image(new File(tmp.getRoot(), "DCIM/" + album), name, modified);
        Media.rows.add(new Object[] {Media.rows.size() + 1, "bucket-" + album, album, file.getPath()});
        // The bytes are read once, and each open of the content URI gets a fresh stream over them.
        // The URI ends in the row's id, so the first photo is served at EXTERNAL_CONTENT_URI/1.
        byte[] content = Files.readAllBytes(file.toPath());
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + Media.rows.size()), () -> new ByteArrayInputStream(content));
    }

    private static void idle() {
        // Idling for two seconds also runs tasks posted with a delay up to that time, not only
        // those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** As Home's prints()/books() start it. */
    private PrintsActivity prints(boolean books) {
        // setup() runs create, start and resume; "isBooks" picks the photobook flow over prints.
        PrintsActivity pa = Robolectric.buildActivity(PrintsActivity.class,
                new Intent(app, PrintsActivity.class).putExtra("isBooks", books)).setup().get();
        idle();
        return pa;
    }

    /**
     * Reads only attached child rows, so the list reflects what was laid out rather than the
     * adapter's full count.
     */
    private static List<String> rows(RecyclerView albums) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++)
            texts.add(((TextView) albums.getChildAt(i).findViewById(R.id.name)).getText().toString());
        return texts;
    }

    /**
     * getNextStartedActivity removes the Intent from the shadow's queue, so each click is read
     * once.
     */
    private GalleryActivity openAlbum(PrintsActivity pa, int row) {
        ((RecyclerView) pa.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        albumIntent = shadowOf(pa).getNextStartedActivity();
        // Android hands the Intent to the next screen as a Parcel.
        Parcel parcel = Parcel.obtain();
        // The Parcel round trip gives GalleryActivity a copy, as it would receive on a device; an
        // extra that cannot be written to a Parcel fails here.
        albumIntent.writeToParcel(parcel, 0);
        // Reading must start from position 0 after writing, or createFromParcel reads past the
        // data.
        parcel.setDataPosition(0);
        GalleryActivity ga = Robolectric.buildActivity(GalleryActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        idle();
        return ga;
    }

    /** The width of the picture an image view shows, 0 for none. */
    private static int shown(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    private static void tap(GridView grid, int position) {
        // Uses the child index as the adapter position, which holds only while every cell is
        // attached; the item id passed is 0.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        idle();
    }

    private void back(PrintsActivity pa, GalleryActivity ga) {
        // onBackPressed sets the gallery's result, but Robolectric does not deliver it, so
        // receiveResult feeds the code and data to PrintsActivity together with the Intent that
        // started the gallery.
        ga.onBackPressed();
        shadowOf(pa).receiveResult(albumIntent, shadowOf(ga).getResultCode(), shadowOf(ga).getResultIntent());
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void done(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.relgallay)).getChildAt(1).performClick();
        idle();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void clickDialog(int which) {
        // which is a DialogInterface.BUTTON_ constant; the click's work runs during the following
        // idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    private static List<String> names(List<DatedItem> items) {
        List<String> names = new ArrayList<>();
        for (DatedItem item : items) names.add(item.name);
        return names;
    }

    @Test
    public void deviceAlbumSelectionNumbersPhotosAndComesBack() {
        PrintsActivity pa = prints(false);
        RecyclerView albums = pa.findViewById(R.id.recycler_view);
        // Each row shows the album name followed by its photo count in brackets.
        assertEquals(List.of("Camera (2)", "Trips (1)"), rows(albums));
        assertNotNull(((ImageView) albums.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable());
        GalleryActivity ga = openAlbum(pa, 0);
        assertEquals("Camera", text(ga, R.id.toolbar_title));
        GridView grid = ga.findViewById(R.id.gridview);
        assertEquals(2, grid.getChildCount());
        // Taps position 1 and then position 0; the cell tapped second gets index 1, so indices
        // count taps from 0. The first photo handed back is the one tapped first, a.png.
        tap(grid, 1);
        tap(grid, 0);
        CheckableImageView second = (CheckableImageView) grid.getChildAt(0);
        assertTrue(second.isSelected());
        assertEquals(1, second.index);
        assertEquals("2 Photos Selected", text(ga, R.id.photo_selected_view));
        back(pa, ga);
        assertEquals("2 Photos Selected", text(pa, R.id.photo_selected_view));
        assertEquals(2, pa.getSelectedPhotos().size());
        assertTrue(pa.getSelectedPhotos().get(0).name.endsWith("/Camera/a.png"));

        // A second album continues the numbering and hands back all three.
        ga = openAlbum(pa, 1);
        // The Trips photo gets index 2, continuing after the two photos PrintsActivity already
        // holds.
        tap(ga.findViewById(R.id.gridview), 0);
        assertEquals(2, ((CheckableImageView) ((GridView) ga.findViewById(R.id.gridview)).getChildAt(0)).index);
        back(pa, ga);
        assertEquals("3 Photos Selected", text(pa, R.id.photo_selected_view));
        assertTrue(pa.getSelectedPhotos().get(2).name.endsWith("/Trips/c.png"));
    }

    @Test
    public void photosWithoutAnAlbumNameAreListedAndOpen() throws Exception {
        // The photo with a null album appears as a third row of its own and opens to a grid of
        // one.
        photo(null, "root.png", 1_400_000_000_000L);
        PrintsActivity pa = prints(false);
        assertEquals(3, ((RecyclerView) pa.findViewById(R.id.recycler_view)).getChildCount());
        GalleryActivity ga = openAlbum(pa, 2);
        assertEquals(1, ((GridView) ga.findViewById(R.id.gridview)).getChildCount());
    }

    @Test
    public void theDeviceTabAsksForStorageAgainWhenItWasRefused() {
        // With storage refused, the device tab lists no albums. Switching to tab 2 and back to tab
        // 0 makes a fresh permission request, so the last request differs.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrintsActivity pa = prints(false);
        TabLayout tabs = pa.findViewById(R.id.prints_tab_layout);
        tabs.getChildAt(2).performClick();
        idle();
        Object asked = shadowOf(pa).getLastRequestedPermission();
        tabs.getChildAt(0).performClick();
        idle();
        RecyclerView albums = pa.findViewById(R.id.recycler_view);
        assertEquals(0, albums.getChildCount());
        assertNotSame(asked, shadowOf(pa).getLastRequestedPermission());
        // A granted result with request code 1 loads the albums at once; no idle runs before the
        // rows are read.
        pa.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("Camera (2)", "Trips (1)"), rows(albums));
    }

    @Test
    public void selectAllAndClearInAlbum() {
        GalleryActivity ga = openAlbum(prints(false), 0);
        // Select all marks every cell and counts both photos; clear resets the count to 0 and
        // unmarks the cells.
        ga.findViewById(R.id.prints_select_all).performClick();
        idle();
        assertEquals("2 Photos Selected", text(ga, R.id.photo_selected_view));
        assertTrue(((CheckableImageView) ((GridView) ga.findViewById(R.id.gridview)).getChildAt(1)).isSelected());
        ga.findViewById(R.id.prints_clear).performClick();
        idle();
        assertEquals("0 Photos Selected", text(ga, R.id.photo_selected_view));
        assertFalse(((CheckableImageView) ((GridView) ga.findViewById(R.id.gridview)).getChildAt(1)).isSelected());
    }

    @Test
    public void photoLimitCountsPhotosAlreadyHeld() {
        // With "CurrentCount" 149 already held, the first tap is accepted and the second is
        // refused with the limit dialog, leaving one selected.
        PrintsActivity pa = Robolectric.buildActivity(PrintsActivity.class,
                new Intent(app, PrintsActivity.class).putExtra("CurrentCount", 149)).setup().get();
        idle();
        GalleryActivity ga = openAlbum(pa, 0);
        GridView grid = ga.findViewById(R.id.gridview);
        tap(grid, 0);
        tap(grid, 1);
        assertEquals("Maximum number of photos reached", dialogMessage());
        assertEquals("1 Photos Selected", text(ga, R.id.photo_selected_view));
    }

    @Test
    public void previewRemovesPhotosUntilEmpty() {
        PrintsActivity pa = prints(false);
        GalleryActivity ga = openAlbum(pa, 0);
        tap(ga.findViewById(R.id.gridview), 0);
        tap(ga.findViewById(R.id.gridview), 1);
        back(pa, ga);
        // Clicking the bar opens the preview overlay (view id 8888), and the toolbar title changes
        // to the lower-case count.
        pa.findViewById(R.id.relgallay).performClick();
        idle();
        View overlay = pa.findViewById(8888);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("2 photos selected", text(pa, R.id.toolbar_title));
        RecyclerView picked = overlay.findViewById(R.id.select_recycler_view);
        assertEquals(2, picked.getChildCount());
        // The second photo is remembered because removing the first row must leave exactly it.
        String kept = pa.getSelectedPhotos().get(1).name;
        ((ViewGroup) picked.getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals(1, picked.getChildCount());
        assertEquals(List.of(kept), names(pa.getSelectedPhotos()));
        assertEquals("1 Photos Selected", text(pa, R.id.photo_selected_view));
        ((ViewGroup) picked.getChildAt(0)).getChildAt(1).performClick();
        // Removing the last photo hides the overlay and restores the original toolbar title and a
        // count of 0.
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("Select your Photos", text(pa, R.id.toolbar_title));
        assertEquals("0 Photos Selected", text(pa, R.id.photo_selected_view));
    }

    @Test
    public void facebookLoginThenAlbumsAndDatedPhotos() throws Exception {
        // Holiday holds h1 (8 px, older) and h2 (16 px); Pets holds p1 (12 px). The system
        // property makes these folders the signed-in user's photos.
        File user = new File(tmp.getRoot(), "fb/10042");
        image(new File(user, "Holiday"), "h1.png", 1_400_000_000_000L);
        image(new File(user, "Holiday"), "h2.png", 1_400_000_500_000L, 16);
        image(new File(user, "Pets"), "p1.png", 1_300_000_000_000L, 12);
        System.setProperty("facebook.photos.dir", user.getPath());
        PrintsActivity pa = prints(false);
        ((TabLayout) pa.findViewById(R.id.prints_tab_layout)).getChildAt(2).performClick();
        idle();
        ViewGroup login = pa.findViewById(R.id.facebook_layout);
        assertEquals(View.VISIBLE, login.getVisibility());
        // Child 0 of the login layout is the sign-in button; after it the login layout is hidden
        // and the albums are listed.
        login.getChildAt(0).performClick();
        idle();
        assertEquals(View.GONE, login.getVisibility());
        RecyclerView albums = pa.findViewById(R.id.recycler_view);
        assertEquals(List.of("Holiday (2)", "Pets (1)"), rows(albums));
        // Waits until Holiday's thumbnail shows h1 (8 px wide) and Pets' shows p1 (12 px wide).
        await(() -> shown(albums.getChildAt(0).findViewById(R.id.thumbnail)) == 8 && shown(albums.getChildAt(1).findViewById(R.id.thumbnail)) == 12);
        GalleryActivity ga = openAlbum(pa, 0);
        assertEquals("Holiday", text(ga, R.id.toolbar_title));
        GridView grid = ga.findViewById(R.id.gridview);
        assertEquals(2, grid.getChildCount());
        await(() -> shown(grid.getChildAt(1)) == 16);
        // The cell's tag carries h2's modification time as its date and its file in the URI.
        PhotoGridAdapter.PhotoTag tag = (PhotoGridAdapter.PhotoTag) grid.getChildAt(1).getTag(R.id.photoImage);
        assertEquals(1_400_000_500_000L, tag.date.getTime());
        assertTrue(tag.uri.toString().contains("h2.png"));
    }

    /** Fetches the sign-in page and submits its form as the web view would; returns where it redirects. */
    private static String instagramSignIn(String page) throws Exception {
        String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        assertTrue(action.find());
        StringBuilder form = new StringBuilder("username=ann");
        for (Matcher field = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html); field.find(); )
            form.append('&').append(field.group(1)).append('=').append(URLEncoder.encode(field.group(2), StandardCharsets.UTF_8));
        HttpURLConnection submit = (HttpURLConnection) new URL(action.group(1)).openConnection();
        // Redirects are not followed, so the 302's Location header can be returned for the web
        // view client to handle.
        submit.setInstanceFollowRedirects(false);
        submit.setDoOutput(true);
        submit.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(302, submit.getResponseCode());
        return submit.getHeaderField("Location");
    }

    @Test
    public void instagramLoginThenSelectAllAndClear() throws Exception {
        File photos = tmp.newFolder("instagram");
        // The three files' times rise by one second each, so i1 is the oldest.
        for (int i = 1; i <= 3; i++) image(photos, "i" + i + ".png", 1_500_000_000_000L + i * 1000);
        server.setInstagramPhotosDir(photos);
        // Points the app's InstagramEndPoint metadata at the local server, so sign-in and media
        // requests go there.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("InstagramEndPoint", "http://127.0.0.1:" + server.getPort() + "/instagram/");
        PrintsActivity pa = prints(false);
        RecyclerView albums = pa.findViewById(R.id.recycler_view);
        // The album list's height is taken before the tab switch, for the shrink check after a
        // selection.
        int fullHeight = albums.getHeight();
        ((TabLayout) pa.findViewById(R.id.prints_tab_layout)).getChildAt(1).performClick();
        idle();
        assertEquals(View.VISIBLE, pa.findViewById(R.id.instagram_layout).getVisibility());
        WebView web = pa.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/instagram/oauth/authorize/?client_id="));
        // Asks for recent media with token T before signing in and expects 400, so the later grid
        // depends on a real sign-in.
        assertEquals(400, ((HttpURLConnection) new URL(server.baseUrl().replace("photoprint.wcf/", "instagram/v1/users/self/media/recent?access_token=T"))
                .openConnection()).getResponseCode());
        // Refusing the sign-in selects nothing and keeps the sign-in page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://localhost/?error=access_denied&error_reason=user_denied"));
        idle();
        assertFalse(pa.instagramSelected);
        assertEquals(View.VISIBLE, pa.findViewById(R.id.instagram_layout).getVisibility());
        // The Location from the submitted sign-in form goes to the web view client, which loads
        // the three photos into gridview2.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, instagramSignIn(shadowOf(web).getLastLoadedUrl())));
        GridView grid = pa.findViewById(R.id.gridview2);
        await(() -> grid.getChildCount() == 3);
        assertEquals(View.VISIBLE, pa.findViewById(R.id.instagram_grid_layout).getVisibility());
        tap(grid, 0);
        assertEquals("1 Photos Selected", text(pa, R.id.photo_selected_view));
        assertTrue(((CheckableImageView) grid.getChildAt(0)).isSelected());
        // While photos are selected, the album list is 56 dp shorter than its full height, with a
        // tolerance of 1 px; clear restores MATCH_PARENT.
        assertEquals(fullHeight - 56 * pa.getResources().getDisplayMetrics().density, albums.getLayoutParams().height, 1);
        pa.findViewById(R.id.prints_select_all).performClick();
        idle();
        assertEquals("3 Photos Selected", text(pa, R.id.photo_selected_view));
        // After select all, the third photo handed back is i1, the oldest.
        assertTrue(pa.getSelectedPhotos().get(2).name.endsWith("/instagram/media/i1.png"));
        pa.findViewById(R.id.prints_clear).performClick();
        idle();
        assertEquals("0 Photos Selected", text(pa, R.id.photo_selected_view));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, albums.getLayoutParams().height);
    }

    @Test
    public void printsDoneNeedsAPhotoThenOpensSizes() {
        PrintsActivity pa = prints(false);
        // With nothing selected, Done shows a dialog and starts no activity.
        done(pa);
        assertEquals("You need to select at least one photo", dialogMessage());
        assertEquals(null, shadowOf(pa).getNextStartedActivity());
        GalleryActivity ga = openAlbum(pa, 1);
        tap(ga.findViewById(R.id.gridview), 0);
        back(pa, ga);
        done(pa);
        Intent next = shadowOf(pa).getNextStartedActivity();
        assertEquals(PrintSizeQuantity.class.getName(), next.getComponent().getClassName());
        List<DatedItem> data = (List<DatedItem>) next.getSerializableExtra("data");
        assertEquals(1, data.size());
        assertTrue(data.get(0).name.endsWith("/Trips/c.png"));
        // The sizes screen receives the selected list under "data" and also an "AddressRequest"
        // extra.
        assertTrue(next.getExtras().containsKey("AddressRequest"));
    }

    @Test
    public void booksDoneNeedsTwentyPhotosThenOffersDateOrder() throws Exception {
        // Even-numbered files are offset by i seconds and odd ones by 40 - i seconds, so by date
        // the order is p0, p2, ..., p18, then p19, p17, ..., p1.
        for (int i = 0; i < 20; i++) photo("Big", "p" + i + ".png", 1_000_000_000_000L + (i % 2 == 0 ? i : 40 - i) * 1000);
        PrintsActivity pa = prints(true);
        GalleryActivity ga = openAlbum(pa, 0);
        ga.findViewById(R.id.prints_select_all).performClick();
        back(pa, ga);
        done(pa);
        assertEquals("You need to select a minimum of 20 photos for a Photobook!", dialogMessage());
        // Row 2 is the Big album; together with Camera's two photos this makes 22, past the
        // minimum of 20.
        ga = openAlbum(pa, 2);
        ga.findViewById(R.id.prints_select_all).performClick();
        back(pa, ga);
        done(pa);
        // "By date" sorts all 22 photos by the times given to photo(): p0 comes first, then p2,
        // and a.png, the newest, comes last.
        clickDialog(DialogInterface.BUTTON_NEGATIVE); // "By date"
        Intent next = shadowOf(pa).getNextStartedActivity();
        assertEquals(EditBooksActivity.class.getName(), next.getComponent().getClassName());
        List<String> items = names((List<DatedItem>) next.getSerializableExtra("items"));
        assertEquals(22, items.size());
        assertTrue(items.get(0).endsWith("/Big/p0.png"));
        assertTrue(items.get(1).endsWith("/Big/p2.png"));
        assertTrue(items.get(21).endsWith("/Camera/a.png"));
    }

    @Test
    public void leavingWithPhotosAsksFirst() {
        PrintsActivity pa = prints(false);
        GalleryActivity ga = openAlbum(pa, 1);
        tap(ga.findViewById(R.id.gridview), 0);
        back(pa, ga);
        // Leaving with a photo held asks first: the negative button keeps the activity and the
        // positive one finishes it.
        pa.findViewById(R.id.ll_back_image).performClick();
        assertEquals("You have photos selected. Leaving now would mean starting over again.", dialogMessage());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(pa.isFinishing());
        pa.findViewById(R.id.ll_back_image).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(pa.isFinishing());
    }
}
