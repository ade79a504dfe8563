package com.cytemex.m.funkyprints.ui.prints;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.DragEvent;
import android.view.View;

import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.ui.prints.slots.PrintPages;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The photobook made from the chosen photos ("items"): one page per photo, the first the cover and
 * the last the back. Pages are swapped by dragging (BookItemAdapter), replaced by tapping, added two
 * at a time through PrintsActivity; the cover gets a title in EditCoverActivity; the book is ordered
 * through UploadActivity. Back hands the book's photos to PrintsActivity as "SelectedImages".
 */
public class EditBooksActivity extends AppCompatActivity implements BookItemFragment.BookClickListener {
    static final int REQUEST_ADD = 1, REQUEST_REPLACE = 2, REQUEST_COVER = 3;
    public static final int BOOK_PRODUCT_TYPE = 106;

    List<PrintPages.Page> pages = new ArrayList<>();
    List<String> imagePaths = new ArrayList<>();
    ArrayList<DatedItem> items = new ArrayList<>();
    View dropTarget;
    View dropTargetTwo;
    /** The rendered cover (a file path) and the photo it was rendered from. */
    String coverImage;
    String coverPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>((ArrayList<DatedItem>) getIntent().getSerializableExtra("items"));
        for (DatedItem item : items) {
            imagePaths.add(item.name);
        }
        buildPages();
        setContentView(R.layout.activity_edit_books);
        setTitle(R.string.books_title);
        dropTarget = findViewById(R.id.books_drop_target_up);
        dropTargetTwo = findViewById(R.id.books_drop_target_down);
        dropTarget.setOnDragListener((v, event) -> onDropTargetDrag(v, event, -1));
        dropTargetTwo.setOnDragListener((v, event) -> onDropTargetDrag(v, event, 1));
    }

    /**
     * One page per image path, labelled by its place. AppConfig.itemCount counts the grid's cells
     * (cover and back take two each), so GalleryActivity numbers added photos as the next pages.
     */
    private void buildPages() {
        pages.clear();
        int last = imagePaths.size() - 1;
        for (int i = 0; i <= last; i++) {
            String label = i == 0 ? getString(R.string.books_cover) : i == last ? getString(R.string.books_back) : getString(R.string.books_page, i);
            pages.add(new PrintPages.Page(String.valueOf(i + 1), imagePaths.get(i), label, true));
        }
        AppConfig.getInstance().itemCount = pages.size() + 2;
    }

    /** The drop targets scroll the pages while a dragged page is held over them, and hide when the drag ends. */
    private boolean onDropTargetDrag(View target, DragEvent event, int direction) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
            case DragEvent.ACTION_DRAG_LOCATION:
                bookFragment().recyclerView.scrollBy(0, direction * target.getHeight() / 2);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                target.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    private BookItemFragment bookFragment() {
        return (BookItemFragment) getSupportFragmentManager().findFragmentById(R.id.edit_books_fragment);
    }

    /** Rebuilds the pages after a change of their number or pictures; the span lookup follows the new count. */
    private void refreshPages() {
        buildPages();
        BookItemFragment fragment = bookFragment();
        fragment.adapter.items = pages;
        ((GridLayoutManager) fragment.recyclerView.getLayoutManager()).setSpanSizeLookup(new EditBooksSpanSizeLookup(this));
        fragment.adapter.notifyDataSetChanged();
    }

    /** Tapping a page replaces its photo with one chosen in PrintsActivity. */
    @Override
    public void onBookItemClick(PrintPages.Page page) {
        choosePhotos(REQUEST_REPLACE, pages.indexOf(page));
    }

    /** Adds a spread (two photos) before the back. */
    public void onClickAddPages(View view) {
        choosePhotos(REQUEST_ADD, pages.size() - 1);
    }

    private void choosePhotos(int requestCode, int position) {
        Intent intent = new Intent(this, PrintsActivity.class);
        intent.putExtra("isBooks", true);
        intent.putExtra("isInAddMode", true);
        intent.putExtra("isInEditMode", requestCode == REQUEST_REPLACE);
        intent.putExtra("itemPosition", position);
        intent.putExtra("CurrentCount", pages.size());
        startActivityForResult(intent, requestCode);
    }

    public void onClickEditCover(View view) {
        // A cover rendered earlier is made again from its photo, not drawn over.
        String photo = imagePaths.get(0).equals(coverImage) ? coverPhoto : imagePaths.get(0);
        coverPhoto = photo;
        Intent intent = new Intent(this, EditCoverActivity.class);
        intent.putExtra("CoverPhoto", photo);
        startActivityForResult(intent, REQUEST_COVER);
    }

    /** Orders the book: each page one image (size id 0, quantity 1) in page order, at the book's price. */
    public void onClickOrder(View view) {
        ArrayList<Integer> indexes = new ArrayList<>(), sizeIds = new ArrayList<>(), quantities = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            indexes.add(i);
            sizeIds.add(0);
            quantities.add(1);
        }
        String price = AppConfig.getInstance().bookPrice;
        Intent intent = new Intent(this, UploadActivity.class);
        intent.putExtra("ProductType", BOOK_PRODUCT_TYPE);
        intent.putExtra("Paths", new ArrayList<>(imagePaths));
        intent.putExtra("ImageIndexes", indexes);
        intent.putExtra("SizeIds", sizeIds);
        intent.putExtra("Quantities", quantities);
        intent.putExtra("Price", price == null ? 0 : Double.parseDouble(price));
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == REQUEST_COVER) {
            coverImage = data.getStringExtra("CoverImage");
            imagePaths.set(0, coverImage);
        } else {
            ArrayList<DatedItem> chosen = (ArrayList<DatedItem>) data.getSerializableExtra("ToAddImages");
            int position = data.getIntExtra("itemPosition", pages.size() - 1);
            if (chosen == null || chosen.isEmpty())
                return;
            if (requestCode == REQUEST_REPLACE) {
                items.remove(itemFor(imagePaths.get(position)));
                items.add(chosen.get(0));
                imagePaths.set(position, chosen.get(0).name);
            } else {
                // Only whole spreads: an odd photo left over (Back after one) is not added.
                for (int i = 0; i < chosen.size() / 2 * 2; i++) {
                    items.add(chosen.get(i));
                    imagePaths.add(position + i, chosen.get(i).name);
                }
            }
        }
        refreshPages();
    }

    /** The chosen photo shown at a path (the cover's photo for the rendered cover). */
    private DatedItem itemFor(String path) {
        String name = path.equals(coverImage) ? coverPhoto : path;
        for (DatedItem item : items) {
            if (item.name.equals(name))
                return item;
        }
        return null;
    }

    /** Back hands the book's photos, in page order, to PrintsActivity (request code 2). */
    @Override
    public void onBackPressed() {
        ArrayList<DatedItem> selected = new ArrayList<>();
        for (String path : imagePaths) {
            DatedItem item = itemFor(path);
            if (item != null)
                selected.add(item);
        }
        Intent data = new Intent();
        data.putExtra("SelectedImages", selected);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
