/*
 * Binds the card size screen: a progress layout at the root, a container holding six included card
 * bindings, and twelve other mapped views, all placed into twenty slots by mapBindings and then
 * handed to CardSizeBindingBase. The own dirty flag is combined with each card's state, so
 * invalidating, checking and executing all fan out to all six cards. A rebind writes no view
 * values; executeBindings only clears the flag and drives each card's rebind.
 */
package com.cytemex.m.funkyprints.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytemex.m.funkyprints.R;
import com.vlonjatg.progressactivity.ProgressConstraintLayout;

public final class CardSizeBinding extends CardSizeBindingBase {
  /**
   * Describes which slots are filled by included layouts. Only the entry at index 1, the
   * container, is set.
   */
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = new ViewDataBinding.IncludedLayouts(20);
    // six card layouts are included inside the container at binding index 1
    String[] layouts = new String[] {"fragment_card_size_and_quantity", "fragment_card_size_and_quantity", "fragment_card_size_and_quantity", "fragment_card_size_and_quantity", "fragment_card_size_and_quantity", "fragment_card_size_and_quantity"};
    // Slot numbers for the six includes, in the same order as the layouts array.
    int[] indexes = new int[] {2, 3, 4, 5, 6, 7};
    int[] layoutIds = new int[] {R.layout.fragment_card_size_and_quantity, R.layout.fragment_card_size_and_quantity, R.layout.fragment_card_size_and_quantity, R.layout.fragment_card_size_and_quantity, R.layout.fragment_card_size_and_quantity, R.layout.fragment_card_size_and_quantity};
    includedLayouts.layouts[1] = layouts;
    includedLayouts.indexes[1] = indexes;
    includedLayouts.layoutIds[1] = layoutIds;
    viewIdMap = new SparseIntArray();
    // Maps view ids to slots 8–19. Slots 0 and 1 have no entry here, but the constructor still
    // reads them as the progress layout and the container.
    viewIdMap.put(R.id.main_imageview, 8);
    viewIdMap.put(R.id.above_the_image_view, 9);
    viewIdMap.put(R.id.under_the_image_view, 10);
    viewIdMap.put(R.id.choose_your_size_label_textview, 11);
    viewIdMap.put(R.id.info_icon_image, 12);
    viewIdMap.put(R.id.price_subtotal_textview, 13);
    viewIdMap.put(R.id.subtotal_label_textview, 14);
    viewIdMap.put(R.id.right_image_imagebutton, 15);
    viewIdMap.put(R.id.left_image_imagebutton, 16);
    viewIdMap.put(R.id.card_scrollview, 17);
    viewIdMap.put(R.id.remove_image_button, 18);
    // Slot plan: 0 is the progress layout, 1 the card container, 2–7 the cards and 8–19 the mapped
    // views. The highest slot is 19, hence the 20 passed to mapBindings.
    viewIdMap.put(R.id.crop_image_button, 19);
  }

  /**
   * The card container is kept in this class because the base class has no field for it.
   */
  private final LinearLayout cardContainer;

  private long dirtyFlags = -1L;

  public CardSizeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includedLayouts, viewIdMap));
  }

  private CardSizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Card slots do not follow card numbers: slot 2 becomes includedCard4, 3 includedCard5, 4
    // includedCard1, 5 includedCard3, 6 includedCard2 and 7 includedCard6. Other views follow
    // viewIdMap, for example slot 9 is the view above the image and slot 19 is the crop button.
    super(bindingComponent, root, (View) bindings[9], (CardBindingBase) bindings[4], (CardBindingBase) bindings[6], (CardBindingBase) bindings[5], (CardBindingBase) bindings[2], (CardBindingBase) bindings[3], (CardBindingBase) bindings[7], (HorizontalScrollView) bindings[17], (TextView) bindings[11], (ImageButton) bindings[19], (ImageView) bindings[12], (ImageButton) bindings[16], (ImageView) bindings[8], (TextView) bindings[13], (ProgressConstraintLayout) bindings[0], (ImageButton) bindings[18], (ImageButton) bindings[15], (TextView) bindings[14], (View) bindings[10]);
    this.cardContainer = (LinearLayout) bindings[1];
    // Both tags are cleared only after the super call, because progressLayout is a base-class
    // field assigned there.
    this.cardContainer.setTag(null);
    this.progressLayout.setTag(null);
    setRootTag(root);
    // Marks this binding and every card dirty so that the first rebind runs.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Any nonzero value marks this binding dirty. Each card is then marked as well, so
        // hasPendingBindings() stays true until executeBindings() resets these flags and every
        // card reports clean.
        dirtyFlags = 0x40L;
    }
    includedCard4.invalidateAll();
    includedCard5.invalidateAll();
    includedCard1.invalidateAll();
    includedCard3.invalidateAll();
    includedCard2.invalidateAll();
    includedCard6.invalidateAll();
    // The rebind is requested only after all six cards are marked, so hasPendingBindings already
    // sees them as dirty.
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Own flags are read under the lock and cards outside it. Checking stops at the first dirty
    // card, and cards are visited in slot order 2–7, as in invalidateAll() and executeBindings().
    if (includedCard4.hasPendingBindings()) {
        return true;
    }
    if (includedCard5.hasPendingBindings()) {
        return true;
    }
    if (includedCard1.hasPendingBindings()) {
        return true;
    }
    if (includedCard3.hasPendingBindings()) {
        return true;
    }
    if (includedCard2.hasPendingBindings()) {
        return true;
    }
    if (includedCard6.hasPendingBindings()) {
        return true;
    }
    // Reached only when the own flag is zero and all six cards report clean.
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        // The own flag is cleared before the cards run. An invalidateAll that lands after this
        // point sets it again, and that mark is kept for the next pass.
        this.dirtyFlags = 0;
    }
    // Each card goes through executeBindingsOn, the library route to that card's executeBindings;
    // for a CardBinding this resets its flag to 0.
    executeBindingsOn(includedCard4);
    executeBindingsOn(includedCard5);
    executeBindingsOn(includedCard1);
    executeBindingsOn(includedCard3);
    executeBindingsOn(includedCard2);
    executeBindingsOn(includedCard6);
  }
}
