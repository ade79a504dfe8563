/*
 * Lets the user pick photos for prints or a photobook, either from one device media folder (source
 * 0) or from a Facebook album read through the Graph API (source 2). onCreate reads the launch
 * extras, restores any earlier selection and loads the photos. Unless in add mode, it also builds
 * a hidden overlay holding an ImagePickerFragment for previewing the selection. The selection
 * lives in selectedPhotos and changes through grid clicks, select-all, clear and the preview's
 * delete button; each change re-numbers the visible grid cells and slides the bottom and
 * select/clear bars. Leaving returns the selection to the caller, or hands it on to
 * PrintSizeQuantity or EditBooksActivity.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.ui.prints.slots.CheckableImageView;
import com.cytemex.app.funkyprints.ui.prints.slots.UriSlots;
import com.cytemex.app.funkyprints.webservice.request.AddressRequest;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.config.AppConfig;
import com.cytemex.m.funkyprints.ui.common.BlurUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends BasePrintsActivity implements ImagePickerFragment.Listener{

    /**
     * Device folder name from the extras; it is also the toolbar title and is restored whenever
     * the preview closes.
     */
    String folderName;
    private boolean isPreviewShown = false;
    LinearLayout selectClearBar;
    TextView selectedCountView;
    LinearLayout bottomBar;
    /**
     * 0 reads the device MediaStore and 2 reads a Facebook album; loadPhotos loads nothing for any
     * other value.
     */
    int sourceNo = 0;
    String albumId =  "";
    boolean booksMode = false;
    /**
     * In add mode a grid click returns the result at once, and the bars, select-all, clear and the
     * preview overlay are not used.
     */
    boolean inAddMode = false;
    boolean inEditMode = false;

    int itemPosition = 0;
    AddressRequest addressRequest = null;
    /**
     * Photos the caller already holds; the selection here is capped at 150 minus this, so a value
     * of 30 leaves room for 120.
     */
    int currentCount = 0;

    /**
     * Ordered selection whose entries carry a photo URI string as name, matched against grid cell
     * tags; its order sets the numbers shown on cells and the order of the preview.
     */
    ArrayList<DatedItem> selectedPhotos;

    private LinearLayout fragmentContainer;
    /**
     * Both animators are created in showPhotoGrid, so they are null until the first grid has been
     * shown; for Facebook that happens only after the Graph response arrives.
     */
    ValueAnimator showBarAnimator;
    ValueAnimator hideBarAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        CoordinatorLayout coord = findViewById(R.id.coordinator);
        coord.addView(LayoutInflater.from(this).inflate(R.layout.activity_base_prints, coord, false));
        bottomBar = findViewById(R.id.relgallay);
        selectClearBar = findViewById(R.id.select_clear_layout);
        selectedCountView = findViewById(R.id.photo_selected_view);

        Bundle extras = getIntent().getExtras();
        // The launch intent must carry extras; a missing SourceNo reads as 0, the device folder.
        sourceNo = extras.getInt("SourceNo");
        booksMode = this.getIntent().getBooleanExtra("isBooks", false);
        inAddMode = this.getIntent().getBooleanExtra("isInAddMode", false);
        inEditMode = this.getIntent().getBooleanExtra("isInEditMode", false);
        itemPosition = this.getIntent().getIntExtra("itemPosition", 0);
        // AlbumId is read only for the Facebook source.
        if (sourceNo == 2)
            albumId = extras.getString("AlbumId");

        folderName = extras.getString("DeviceFolderName");
        addressRequest = (AddressRequest) extras.getSerializable("AddressRequest");
        currentCount = extras.getInt("CurrentCount", 0);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.app_bar_prints);
        actionBar.setDisplayHomeAsUpEnabled(false);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(folderName);
        LinearLayout backButton= findViewById(R.id.ll_back_image);

        backButton.setOnClickListener( v ->  onBackImageClick (v) );

        selectedPhotos = new ArrayList<>();

        // A selection passed in is reused, so its photos show checked when the grid is drawn and
        // the bars start raised.
        if(extras.getSerializable("SelectedImages") != null)
            selectedPhotos = (ArrayList<DatedItem>) extras.getSerializable("SelectedImages");

        // Flags 0 shows the grid rather than selecting every photo.
        this.loadPhotos(folderName, sourceNo, 0);

        // The preview overlay is built only outside add mode; in add mode the views with ids 8888,
        // 9999 and 1250 don't exist, so overlay code must not run then.
        if (!inAddMode) {
            CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator);
            fragmentContainer = new LinearLayout(this);
            FrameLayout frame = new FrameLayout(this);
            FrameLayout container = new FrameLayout(this);
            FrameLayout background = new FrameLayout(this);
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // The fixed ids 8888 (overlay root) and 9999 (blurred backdrop) are how
            // onClickBottomBar, onClickDeletePhoto, onBackPressed and onActivityResult find these
            // views later.
            container.setId(8888);
            background.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            background.setId(9999);
            fragmentContainer.setId(1250);
            ImagePickerFragment fragment = new ImagePickerFragment();
            // The fragment is added by the container's id before the container is attached; commit
            // only schedules the transaction, so by the time it runs the container is in the
            // coordinator.
            getSupportFragmentManager().beginTransaction().add(fragmentContainer.getId(), fragment).commit();
            container.addView(background);
            container.addView(frame);
            // Stacking order inside the overlay: blurred backdrop, then this 90%-opaque black
            // layer, then the fragment on top.
            frame.setBackgroundColor(getResources().getColor(R.color.black));
            frame.setAlpha(0.9f);
            frame.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // Being clickable makes the dimming layer take taps so they don't reach the grid
            // beneath; the touch listener returns false so normal click handling still runs.
            frame.setClickable(true);
            frame.setOnTouchListener((v, event) -> consumeTouch(v, event));
            container.addView(fragmentContainer);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            fragmentContainer.setLayoutParams(params);
            coordinatorLayout.addView(container);
            // Stays hidden until the bottom bar is tapped.
            container.setVisibility(View.GONE);
            isPreviewShown = false;
        }
    }

    private void onBackImageClick(View v) {
        onBackPressed();

    }


    protected List<UriSlots.UriSlot> previewItems;

    /**
     * Null until the preview has been opened once, since only updatePreviewAdapter assigns it.
     */
    public final List<UriSlots.UriSlot> getSelectedPhotoItems() {
        return previewItems;
    }
    int selectedCount = 0;

    /**
     * Counts only the grid cells currently laid out whose photo URI is in the selection, so cells
     * scrolled out of view are not counted; the title is then reset to the folder name.
     */
    protected final void updateSelectedCount() {
        GridView gridview = findViewById(R.id.gridview);
        int tempSelectedCount = 0;
        for (int i = 0; i < gridview.getChildCount(); i++) {
            CheckableImageView view = (CheckableImageView)gridview.getChildAt(i);
            if(view == null)
                continue;
            for (int x = 0; x < selectedPhotos.size(); x++) {

                PhotoGridAdapter.PhotoTag tag = (PhotoGridAdapter.PhotoTag) view.getTag(view.getId());
                if(selectedPhotos.get(x).name.equals(tag.uri.toString())) {
                    tempSelectedCount++;
                }
            }
        }
        selectedCount = tempSelectedCount;
        setTitle(folderName);
    }

    public void onClickSelectAll(View view) {
        if (inAddMode)
            return;
        // Reloads the source with flags 1, which sends every photo to addPhotosToSelection instead
        // of redrawing the grid; for Facebook the album is fetched again.
        this.loadPhotos(folderName, sourceNo, 1);
    }
    public void onClickClearSelection(View view){
        if (inAddMode)
            return;
        GridView gridview = findViewById(R.id.gridview);
        // Nothing is animated when the selection is already empty; the grid is still redrawn.
        if(selectedPhotos.size()>0) {
            selectedPhotos.clear();
            // 56dp in pixels; at density 3.0 this is 168px. The bottom bar slides down by that
            // much and the select/clear bar returns to 0.
            float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f, getResources().getDisplayMetrics());
            bottomBar.animate().translationY(distance).setDuration(200);
            selectClearBar.animate().translationY(0).setDuration(200);
            // Shrinks the grid's bottom padding back so it no longer leaves room for the raised
            // bar.
            hideBarAnimator.start();

            selectedCountView.setText( Integer.toString(selectedPhotos.size()) + " Photos Selected");
        }
        gridview.invalidate();
    }

    @Override
    public void onClickBottomBar(View view){
        // Opens the preview: the overlay is shown, a blurred snapshot of the gallery layout
        // becomes its backdrop, and the preview list is rebuilt from the current selection.
        FrameLayout container = findViewById(8888);
        container.setVisibility(View.VISIBLE);
        Bitmap blurredBitmap = BlurUtils.blur(GalleryActivity.this, PrintsActivity.captureView(findViewById(R.id.gallery_layout)));
        Drawable drawable = new BitmapDrawable(getResources(), blurredBitmap);
        findViewById(9999).setBackground(drawable);
        updatePreviewAdapter();
        isPreviewShown = true;
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(previewItems.size() + " photos selected");
    }

    public void onClickDone(View view){
        // Once add-and-edit mode has returned its result, Done does nothing.
        if(resultSent) return;
        // Books mode handles Done entirely here and never opens PrintSizeQuantity.
        if (booksMode) {
            // In add mode Done only warns when fewer than two photos are chosen; the result itself
            // is returned from the grid click once two are picked.
            if (inAddMode) {
                if (selectedPhotos.size() < 2)
                    new AlertDialog.Builder(GalleryActivity.this, R.style.DialogTheme)
                            .setTitle(R.string.Warning)
                            .setMessage("You need to select 2 photos")
                            .setNegativeButton("Ok", null)
                            .show();
                return;
            } else {
                // A photobook needs at least 20 photos; at 19 a warning is shown and nothing
                // opens.
                if (selectedPhotos.size() < 20)
                    new AlertDialog.Builder(GalleryActivity.this, R.style.DialogTheme)
                            .setTitle(R.string.Warning)
                            .setMessage("You need to select a minimum of 20 photos for a Photobook!")
                            .setNegativeButton("Ok", null)
                            .show();
                else {
                    // The user picks the page order: by date sorts the selection first, by
                    // selection keeps click order; both open EditBooksActivity with request code
                    // 2.
                    new AlertDialog.Builder(GalleryActivity.this, R.style.DialogTheme)
                            .setTitle(R.string.prints_dialog_books_order_title)
                            .setMessage(R.string.prints_dialog_books_order_message)
                            .setNegativeButton(R.string.prints_dialog_books_order_date, (dialog, which) -> openSortedEditBooks(dialog, which))
                            .setPositiveButton(R.string.prints_dialog_books_order_selection, (dialog, which) -> openEditBooks(dialog, which))
                            .show();
                }
            }
            return;
        }
        // Prints path: the selection and the address request go on to the size and quantity
        // screen, and this activity stays open beneath it.
        Intent intent = new Intent(this, PrintSizeQuantity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", selectedPhotos);
        b.putSerializable("AddressRequest", addressRequest);
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
    }
    private void openSortedEditBooks(DialogInterface dialog, int which){
        // Sorts in place by DatedItem's natural order, so the selection stays sorted after
        // EditBooksActivity returns.
        Collections.sort(selectedPhotos);
        Intent intent = new Intent(this, EditBooksActivity.class);
        intent.putExtra("items", selectedPhotos );
        startActivityForResult(intent, 2);
    }


    private void openEditBooks(DialogInterface dialog, int which)    {
        Intent intent = new Intent(this, EditBooksActivity.class);
        intent.putExtra("items", selectedPhotos );
        startActivityForResult(intent, 2);
    }

    public void onClickDeletePhoto(View view){
        FrameLayout container = findViewById(8888);
        RecyclerView rv = container.findViewById(R.id.select_recycler_view);
        // The position of the tapped delete button's row in the preview list is the index to
        // remove.
        int position = rv.getChildAdapterPosition(rv.findContainingItemView(view));
        SelectPhotoAdapter adapter = (SelectPhotoAdapter)rv.getAdapter();
        // The same index is removed from both lists; this holds only because updatePreviewAdapter
        // builds previewItems from selectedPhotos in the same order.
        previewItems.remove(position);
        selectedPhotos.remove(position);
        adapter.items = previewItems;
        adapter.notifyDataSetChanged();
        selectedCountView.setText( Integer.toString(selectedPhotos.size()) + " Photos Selected");

        GridView gridview = findViewById(R.id.gridview);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Integer.toString(selectedPhotos.size())  + " photos selected");
        // Deleting the last photo closes the preview, restores the folder title and lowers the
        // bars, just as clearing does.
        if(selectedPhotos.size() == 0){
            findViewById(8888).setVisibility(View.GONE);
            isPreviewShown = false;
            toolbarTitle.setText(folderName);
            float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f, getResources().getDisplayMetrics());
            bottomBar.animate().translationY(distance).setDuration(200);
            selectClearBar.animate().translationY(0).setDuration(200);
            hideBarAnimator.start();

            gridview.invalidateViews();
        }

    }
    private void updatePreviewAdapter() {
        // A fresh list is built on each call; each slot's key is its position as text, "0", "1"
        // and so on.
        previewItems = new ArrayList<>();
        previewItems.clear();
        for (int i=0; i<selectedPhotos.size(); i++) {
            previewItems.add(new UriSlots.UriSlot(Integer.toString(i), Uri.parse(selectedPhotos.get(i).toString())));
        }
        FrameLayout container = findViewById(8888);
        RecyclerView rv = container.findViewById(R.id.select_recycler_view);
        SelectPhotoAdapter adp= (SelectPhotoAdapter) rv.getAdapter();
        adp.items =previewItems;
        adp.notifyDataSetChanged();
    }

    /**
     * Collects photo URIs and their dates as two parallel lists. With flags 0 they are shown as
     * the grid; with any other value they are all added to the selection.
     */
    private void loadPhotos(String deviceFolderName, int sourceNumber, int flags) {
        ArrayList<Uri> photos = new ArrayList<>();
        ArrayList<Date> dates = new ArrayList<>();

        // Device source: every image in the MediaStore is scanned, and only those whose bucket
        // name equals the folder name are kept, dated by the file's last-modified time.
        if (sourceNumber == 0) {
            Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                while (cursor.moveToNext()) {
                    String absolutePathOfImage = cursor.getString(column_index_data);
                    String folderName = cursor.getString(column_index_folder_name);
                    if (TextUtils.equals(folderName, deviceFolderName)) {
                        File file = new File(absolutePathOfImage);
                        photos.add(Uri.fromFile(file));
                        dates.add(new Date(file.lastModified()));
                    }
                }
                cursor.close();
            }
            // Both lists are reversed together so each photo keeps its date at the same index.
            Collections.reverse(photos);
            Collections.reverse(dates);

            if (flags == 0) {
                showPhotoGrid(photos, dates);
            }
            else {
                addPhotosToSelection(photos, dates);
            }
        }
        else if (sourceNumber == 2) {
            // Facebook source: the request runs asynchronously, and the lists are filled and used
            // only inside the callback, so nothing after executeAsync can rely on them.
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + albumId + "/photos",
                    null,
                    HttpMethod.GET,
                    response -> {
                        JSONObject obj = response.getJSONObject();
                        try {
                            JSONArray arr = obj.getJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                // Each picture URL embeds the current access token, so the image
                                // can be loaded as an ordinary URI.
                                photos.add(Uri.parse("https://graph.facebook.com/" + arr.getJSONObject(i).getString("id") + "/picture?type=normal&access_token=" + AccessToken.getCurrentAccessToken().getToken()));
                                String strDate = arr.getJSONObject(i).getString("created_time");
                                TimeZone tz = TimeZone.getTimeZone("UTC");

                                // created_time is parsed as a timestamp with a zone offset
                                // (pattern letter X), with UTC as the formatter's zone.
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
                                df.setTimeZone(tz);
                                dates.add(df.parse(strDate));
                            }
                        } catch (JSONException | ParseException e) {
                            e.printStackTrace();
                        }
                        if (flags == 0)
                            showPhotoGrid(photos, dates);
                        else {
                            addPhotosToSelection(photos, dates);
                        }

                        Log.e("Response", response.toString());
                    });
            request.executeAsync();
        }
    }

    /**
     * Sets the grid adapter over the loaded photos and the shared selection, builds the two
     * padding animators, and installs the click handler that toggles selection.
     */
    private void showPhotoGrid(ArrayList<Uri> photos, ArrayList<Date> dates) {
        GridView gridview = findViewById(R.id.gridview);
        gridview.setAdapter(new PhotoGridAdapter(this, photos, dates, selectedPhotos));

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        // 54dp leaves room for the raised bottom bar; at density 3.0 that is 162px.
        int bottom_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics());
        // Each animator's start value is the grid's bottom padding when the animator is built, not
        // when it later starts.
        showBarAnimator = ValueAnimator.ofInt(gridview.getPaddingBottom(),bottom_padding);
        showBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                gridview.setPadding( 0, 0, 0, (Integer) valueAnimator.getAnimatedValue());
            }
        });
        showBarAnimator.setDuration(200);

        hideBarAnimator = ValueAnimator.ofInt(gridview.getPaddingBottom(),padding);
        hideBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                gridview.setPadding( 0, 0, 0, (Integer) valueAnimator.getAnimatedValue());
            }
        });
        hideBarAnimator.setDuration(200);

        gridview.setOnItemClickListener((parent, itemView, position, id) -> {
            CheckableImageView checkableImageView = (CheckableImageView) itemView;

            Boolean updateUI = false;
            // Only the first pick outside add mode animates the padding up; later picks leave it
            // raised.
            if (selectedPhotos.size() == 0 && !inAddMode)
                updateUI = true;

            boolean found = false;

            // A tapped photo that is already selected is removed and unchecked, and found keeps it
            // from being added again.
            for (int x = 0; x < selectedPhotos.size(); x++) {
                PhotoGridAdapter.PhotoTag tag = (PhotoGridAdapter.PhotoTag) itemView.getTag(itemView.getId());
                if (selectedPhotos.get(x).name.equals(tag.uri.toString())) {
                    selectedPhotos.remove(x);
                    checkableImageView.uncheck();
                    selectedCount--;
                    found = true;
                }
            }
            if(!found) {
                // Cap on new picks: with currentCount 30, the 121st pick is refused with a
                // warning.
                if(selectedPhotos.size() >= 150 - currentCount) {
                    new AlertDialog.Builder(GalleryActivity.this, R.style.DialogTheme)
                            .setTitle(R.string.Warning)
                            .setMessage("Maximum number of photos reached")
                            .setNegativeButton("Ok", null)
                            .show();
                }
                else {

                    PhotoGridAdapter.PhotoTag tag = (PhotoGridAdapter.PhotoTag) itemView.getTag(itemView.getId());
                    selectedPhotos.add(new DatedItem(tag.uri.toString(), tag.date));
                    checkableImageView.check();
                    selectedCount++;

                    // Add mode returns as soon as enough is picked: in edit mode after a pick,
                    // together with itemPosition; otherwise once two photos are chosen.
                    if (inAddMode) {
                        if (inEditMode) {
                            if (selectedPhotos.size() > 0) {
                                Intent intent = new Intent();
                                intent.putExtra("SelectedImages", selectedPhotos);
                                intent.putExtra("itemPosition", itemPosition);
                                setResult(RESULT_OK, intent);
                                resultSent = true;
                                finish();
                            }
                        }
                        if (selectedPhotos.size() >= 2) {
                            Intent intent = new Intent();
                            intent.putExtra("SelectedImages", selectedPhotos);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                }
            }
            selectedCountView.setText( Integer.toString(selectedPhotos.size() ) + " Photos Selected");
            // Re-numbers the visible cells: each selected cell's index is its position in
            // selectedPhotos.
            for (int i = 0; i < gridview.getChildCount(); i++) {
                CheckableImageView view = (CheckableImageView)gridview.getChildAt(i);
                int indexIncrement = 0;
                if (inAddMode) {
                    // In add mode the numbers are offset by the app's itemCount minus 4; with
                    // itemCount 10, the first pick shows index 6.
                    indexIncrement = AppConfig.getInstance().itemCount - 4;
                }
                for (int x = 0; x < selectedPhotos.size(); x++) {

                    PhotoGridAdapter.PhotoTag tag = (PhotoGridAdapter.PhotoTag) view.getTag(view.getId());
                    if (selectedPhotos.get(x).name.equals(tag.uri.toString())) {
                        view.index = x+indexIncrement;
                    }
                }
            }

            if (inAddMode) return;
            // With a selection the bars are raised; with none they slide back down and the padding
            // shrinks.
            if (selectedPhotos.size() > 0) {
                float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f, getResources().getDisplayMetrics());
                // The bottom bar slides up 56dp into view and the select/clear bar moves up with it.
                bottomBar.animate().translationY(-distance).setDuration(200);
                selectClearBar.animate().translationY(-distance).setDuration(200);
                if( updateUI )
                {
                    showBarAnimator.start();
                }
            } else {
                float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f, getResources().getDisplayMetrics());
                bottomBar.animate().translationY(distance).setDuration(200);
                selectClearBar.animate().translationY(0).setDuration(200);
                hideBarAnimator.start();
            }
            gridview.invalidateViews();
        });
        // Add mode leaves the bars where they are.
        if (inAddMode) return;
        // A restored selection raises the bars at once (duration 0) and sets the padding directly,
        // without the animator.
        if(selectedPhotos != null && selectedPhotos.size() >0)
        {
            selectedCountView.setText( Integer.toString(selectedPhotos.size() ) + " Photos Selected");
            float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f, getResources().getDisplayMetrics());
            bottomBar.animate().translationY(-distance).setDuration(0);
            selectClearBar.animate().translationY(-distance).setDuration(0);
            gridview.setPadding(0,0,0, bottom_padding);
        }
    }

    /**
     * Select-all appends each loaded photo not already selected, in load order, stopping at the
     * cap of 150 minus currentCount; photos already selected are skipped and don't count against
     * the cap.
     */
    private void addPhotosToSelection(ArrayList<Uri> photos, ArrayList<Date> dates) {
        if (inAddMode)
            return;
        GridView gridview = findViewById(R.id.gridview);
        Boolean updateUI = false;
        // The padding animates only if the selection was empty before.
        if(selectedPhotos.size() == 0) {
             updateUI = true;
        }
        for (int i = 0; i < photos.size(); i++){
            String photoString = photos.get(i).toString();
            boolean addImage = true;
            for (int x = 0; x < selectedPhotos.size(); x++) {
                if (selectedPhotos.get(x).name.equals(photoString)) {
                    addImage = false;
                }
            }

            if (!addImage)
                continue;
            if(selectedPhotos.size() >= 150 - currentCount) {
                break;
            }
            else {
                selectedPhotos.add(new DatedItem(photoString, dates.get(i)));
            }
        }
        float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f, getResources().getDisplayMetrics());
        bottomBar.animate().translationY(-distance).setDuration(200);
        selectClearBar.animate().translationY(-distance).setDuration(200);
        if( updateUI )
        {
            showBarAnimator.start();
        }
        selectedCountView.setText( Integer.toString(selectedPhotos.size() ) + " Photos Selected");
        // These numbers have no add-mode offset, since add mode has already returned above.
        for (int i = 0; i < gridview.getChildCount(); i++) {
            CheckableImageView view = (CheckableImageView)gridview.getChildAt(i);

            for (int x = 0; x < selectedPhotos.size(); x++) {
                PhotoGridAdapter.PhotoTag tag = (PhotoGridAdapter.PhotoTag) view.getTag(view.getId());
                if (selectedPhotos.get(x).name.equals(tag.uri.toString())) {
                    view.index = x;
                }
            }
        }
        gridview.invalidateViews();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open preview; only a second back leaves, returning the selection
        // with RESULT_OK.
        if (isPreviewShown) {
            findViewById(8888).setVisibility(View.GONE);
            isPreviewShown = false;

            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText(folderName);
            GridView gridview = findViewById(R.id.gridview);
            gridview.invalidateViews();

        } else {
            Intent intent = new Intent();
            intent.putExtra("SelectedImages", selectedPhotos);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

    }
    public void onClickArrowBack(View view){

        onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isPreviewShown) {
                    findViewById(8888).setVisibility(View.GONE);
                    isPreviewShown = false;

                    this.setTitle(folderName);
                    GridView gridview = findViewById(R.id.gridview);
                    gridview.invalidateViews();

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("SelectedImages", selectedPhotos);
                    setResult(RESULT_OK, intent);
                    Log.e("ContentValues", "Count: " + selectedPhotos.size());
                    super.onBackPressed();
                }
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request codes 1 and 2 are accepted; any other code, or a cancelled
        // result, leaves the selection unchanged.
        if ((requestCode != 1 && requestCode != 2)|| resultCode != RESULT_OK)
            return;
        // The returned list replaces the selection outright.
        selectedPhotos = (ArrayList<DatedItem>) data.getExtras().getSerializable("SelectedImages");

        if (isPreviewShown) {
            findViewById(8888).setVisibility(View.GONE);
            isPreviewShown = false;

            this.setTitle(folderName);
            GridView gridview = findViewById(R.id.gridview);
            gridview.invalidateViews();
        }
        // Returning from EditBooksActivity (code 2) switches this screen into books mode.
        if (requestCode == 2)
            booksMode = true;
    }
    private static boolean consumeTouch(View v, MotionEvent event) {
        return false;
    }
    public void preventClicks(View view){


    }

    /**
     * Set only after add-and-edit mode returns its result, and checked by onClickDone.
     */
    private boolean resultSent = false;
}
