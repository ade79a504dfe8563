/*
 * Lets the user step through the photos from the data extra, set a print count per size for each,
 * and send the order to UploadActivity. Per-photo state is kept in items, paths, choices and
 * quantities, which stay index-aligned. removePhoto drops the same index from all four. Size index
 * i is shared by SIZE_NAMES, SIZE_RATIOS, prices, sizeIds and cards, so all five must stay in the
 * same order. Every edit ends in refresh, which redraws the current photo's cards, the subtotal
 * over all photos and the arrows.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.app.funkyprints.webservice.request.AddressRequest;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.binding.CardBindingBase;
import com.cytemex.m.funkyprints.binding.CardSizeBinding;
import com.cytemex.m.funkyprints.ui.common.ImageUtils;

import java.util.ArrayList;

/**
 * Sizes and quantities for each chosen photo: six size cards priced by ProductConfig, a running
 * subtotal, crop and remove; Done hands the order on to UploadActivity.
 */
public class PrintSizeQuantity extends AppCompatActivity {
    /**
     * Index i names a size. SIZE_RATIOS gives its crop aspect as width then height, so index 1 is
     * 7 by 5.
     */
    static final String[] SIZE_NAMES = {"6x4", "7x5", "10x8", "5x5", "4x4", "8x6"};
    static final int[][] SIZE_RATIOS = {{6, 4}, {7, 5}, {10, 8}, {5, 5}, {4, 4}, {8, 6}};
    /**
     * Sent to UploadActivity as the ProductType extra.
     */
    public static final int PRINTS_PRODUCT_TYPE = 105;
    /**
     * The request code that onActivityResult checks to recognise a crop result.
     */
    private static final int CROP_REQUEST = 3;

    /**
     * Observed by PrintSizeQuantityLayoutListener through its global layout listener. It is set to
     * the main photo view.
     */
    View targetView;
    CardSizeBinding binding;
    CardBindingBase[] cards;
    /**
     * prices[i] and sizeIds[i] belong to size i. Both are read from one ProductConfig in onCreate.
     */
    double[] prices;
    int[] sizeIds;
    ArrayList<DatedItem> items;
    AddressRequest addressRequest;
    // Per photo: its path (the cropped file once cropped), its chosen card and its quantities.
    final ArrayList<String> paths = new ArrayList<>();
    final ArrayList<ProductConfig> choices = new ArrayList<>();
    final ArrayList<int[]> quantities = new ArrayList<>();
    /**
     * Index of the shown photo in the per-photo lists.
     */
    int current;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_print_size_quantity);
        getSupportActionBar().setTitle(getString(R.string.order_title_sizes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The cast to ArrayList of DatedItem is unchecked. A wrong element type only fails when an
        // item is read.
        items = (ArrayList<DatedItem>) getIntent().getSerializableExtra("data");
        addressRequest = (AddressRequest) getIntent().getSerializableExtra("AddressRequest");
        // Each list gets one entry per photo: the original path, a fresh ProductConfig and all
        // quantities at zero.
        for (DatedItem item : items) {
            paths.add(item.name);
            choices.add(new ProductConfig());
            quantities.add(new int[SIZE_NAMES.length]);
        }
        ProductConfig product = new ProductConfig();
        prices = new double[] {product.price6x4, product.price7x5, product.price10x8, product.price5x5, product.price4x4, product.price8x6};
        sizeIds = new int[] {product.id6x4, product.id7x5, product.id10x8, product.id5x5, product.id4x4, product.id8x6};
        // The cards in the order they stand in the layout.
        cards = new CardBindingBase[] {binding.includedCard4, binding.includedCard5, binding.includedCard1,
                binding.includedCard3, binding.includedCard2, binding.includedCard6};
        // size is a final copy of i, so each card's lambdas keep their own index.
        for (int i = 0; i < cards.length; i++) {
            final int size = i;
            cards[i].cardLabelTextView.setText(SIZE_NAMES[i]);
            cards[i].cardTextView.setText(getString(R.string.order_price, prices[i]));
            cards[i].cardLayout.setOnClickListener(v -> selectSize(size));
            cards[i].getRoot().findViewById(R.id.order_card_plus).setOnClickListener(v -> changeQuantity(size, 1));
            cards[i].getRoot().findViewById(R.id.order_card_minus).setOnClickListener(v -> changeQuantity(size, -1));
        }
        // showPhoto ignores out-of-range indices, so the arrows need no bounds check here.
        binding.leftImageButton.setOnClickListener(v -> showPhoto(current - 1));
        binding.rightImageButton.setOnClickListener(v -> showPhoto(current + 1));
        binding.cropImageButton.setOnClickListener(v -> onClickCrop());
        binding.removeImageButton.setOnClickListener(v -> removePhoto());
        targetView = binding.mainImageView;
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new PrintSizeQuantityLayoutListener(this));
        showPhoto(0);
    }

    void showPhoto(int index) {
        // Indices outside the photo list are ignored.
        if (index < 0 || index >= paths.size()) return;
        current = index;
        com.bumptech.glide.Glide.with(this).load(paths.get(index)).into(binding.mainImageView);
        refresh();
    }

    /** A tap on a card chooses that size for the photo, with one print if it had none. */
    void selectSize(int size) {
        choices.get(current).selectedIndex = size;
        // A size that already has prints keeps its count. Only an empty size is set to one print.
        if (quantities.get(current)[size] == 0) quantities.get(current)[size] = 1;
        refresh();
    }

    void changeQuantity(int size, int delta) {
        int[] q = quantities.get(current);
        // Counts clamp at zero, so minus on 0 stays 0.
        q[size] = Math.max(0, q[size] + delta);
        // Only plus makes the size the chosen one. If a minus takes the chosen size to zero,
        // chosenSize falls back to the first size that still has prints.
        if (delta > 0) choices.get(current).selectedIndex = size;
        refresh();
    }

    /** The size the photo is cropped for: its last chosen card while it has prints, else its first size with prints. */
    int chosenSize(int photo) {
        int[] q = quantities.get(photo);
        int selected = choices.get(photo).selectedIndex;
        // For example, with quantities {0,2,0,1,0,0}, selectedIndex 3 returns 3. selectedIndex 0
        // has no prints, so the loop returns 1.
        if (selected >= 0 && q[selected] > 0) return selected;
        for (int i = 0; i < q.length; i++)
            if (q[i] > 0) return i;
        // -1 means the photo has no prints. onClickCrop and onClickDone both stop on it.
        return -1;
    }

    /**
     * Sums quantity times price over every photo and size. For example, 2 prints priced 0.5 plus 1
     * print priced 1.0 gives 2.0.
     */
    double subtotal() {
        double total = 0;
        for (int[] q : quantities)
            for (int i = 0; i < q.length; i++) total += q[i] * prices[i];
        return total;
    }

    void refresh() {
        int[] q = quantities.get(current);
        int chosen = chosenSize(current);
        // selected records whether the photo has any prints at all.
        choices.get(current).selected = chosen >= 0;
        for (int i = 0; i < cards.length; i++) {
            cards[i].cardQuantityTextView.setText(String.valueOf(q[i]));
            // Only the chosen size's card gets the selected colour.
            cards[i].cardLayout.setBackgroundColor(getResources().getColor(i == chosen ? R.color.order_card_selected : R.color.order_card));
        }
        binding.priceSubtotalTextView.setText(getString(R.string.order_price, subtotal()));
        ((TextView) findViewById(R.id.order_photo_count)).setText(getString(R.string.order_photo_count, current + 1, paths.size()));
        // Each arrow is hidden at its end of the list. INVISIBLE keeps the layout from shifting.
        binding.leftImageButton.setVisibility(current > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.rightImageButton.setVisibility(current < paths.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    void removePhoto() {
        // items is removed along with the other lists so all four indices stay aligned.
        items.remove(current);
        paths.remove(current);
        choices.remove(current);
        quantities.remove(current);
        // Removing the last photo closes the screen.
        if (paths.isEmpty()) {
            finish();
            return;
        }
        // The same index now shows the following photo. If the removed photo was last, it steps
        // back one.
        showPhoto(Math.min(current, paths.size() - 1));
    }

    void onClickCrop() {
        int size = chosenSize(current);
        if (size < 0) {
            ImageUtils.showWarningDialog(this, getString(R.string.order_crop_no_size));
            return;
        }
        Intent intent = new Intent(this, ActivityPhotoOperation.class);
        intent.putExtra("Path", paths.get(current));
        // Position comes back in the result, so the cropped path replaces the right photo.
        intent.putExtra("Position", current);
        intent.putExtra("WidthRatio", SIZE_RATIOS[size][0]);
        // The crop uses the aspect of the chosen size, for example 10 by 8 for index 2.
        intent.putExtra("HeightRatio", SIZE_RATIOS[size][1]);
        startActivityForResult(intent, CROP_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CROP_REQUEST && resultCode == RESULT_OK && data != null) {
            // Position is -1 when the extra is missing. That value and any other out-of-range
            // position are ignored.
            int position = data.getIntExtra("Position", -1);
            if (position < 0 || position >= paths.size()) return;
            // Later crops and Done use the cropped file in place of the original.
            paths.set(position, data.getStringExtra("Path"));
            showPhoto(position);
        }
    }

    public void onClickDone(View view) {
        ArrayList<Integer> imageIndexes = new ArrayList<>(), ids = new ArrayList<>(), counts = new ArrayList<>();
        // Stops at the first photo with no prints, shows it and warns, before anything is sent.
        for (int photo = 0; photo < paths.size(); photo++) {
            if (chosenSize(photo) < 0) {
                showPhoto(photo);
                ImageUtils.showWarningDialog(this, getString(R.string.order_no_size, photo + 1));
                return;
            }
            int[] q = quantities.get(photo);
            // Flattens quantities into three parallel lists with one entry per photo and size that
            // has prints. For example, photo 0 with 2 of size 0 and 1 of size 3 adds (0,
            // sizeIds[0], 2) and (0, sizeIds[3], 1).
            for (int i = 0; i < q.length; i++) {
                if (q[i] == 0) continue;
                imageIndexes.add(photo);
                ids.add(sizeIds[i]);
                counts.add(q[i]);
            }
        }
        Intent intent = new Intent(this, UploadActivity.class);
        intent.putExtra("ProductType", PRINTS_PRODUCT_TYPE);
        // Paths lists every remaining photo, cropped files included. ImageIndexes index into this
        // list.
        intent.putStringArrayListExtra("Paths", paths);
        intent.putIntegerArrayListExtra("ImageIndexes", imageIndexes);
        intent.putIntegerArrayListExtra("SizeIds", ids);
        intent.putIntegerArrayListExtra("Quantities", counts);
        intent.putExtra("Price", subtotal());
        if (addressRequest != null) intent.putExtra("AddressRequest", addressRequest);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen the same way as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
