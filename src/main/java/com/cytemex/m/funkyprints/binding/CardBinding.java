/*
 * Binds one card layout. The constructor maps the root layout and three text views into slots 0–3
 * and hands them to CardBindingBase. A single dirty flag, always read and written under the
 * instance lock, tracks whether a rebind is pending. invalidateAll sets the flag and requests a
 * rebind, hasPendingBindings reads it, and executeBindings clears it without touching any view.
 */
package com.cytemex.m.funkyprints.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cytemex.m.funkyprints.R;

public final class CardBinding extends CardBindingBase {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIdMap;

  static {
    // Slot 0 has no entry in this map, yet the constructor still reads it as cardLayout; the three
    // text views take slots 1–3.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.textView3, 1);
    viewIdMap.put(R.id.cardLabelTextView, 2);
    viewIdMap.put(R.id.cardquantityTextView, 3);
  }

  private long dirtyFlags = -1L;

  public CardBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }

  private CardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are passed out of order to match the base parameters: slot 2 becomes the label, 0
    // the layout, 3 the quantity, and 1 (textView3) becomes cardTextView.
    super(bindingComponent, root, (TextView) bindings[2], (ConstraintLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[1]);
    this.cardLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Any nonzero value marks the card dirty. hasPendingBindings() reports true until
        // executeBindings() resets it to 0, and the initial -1 is replaced here during
        // construction.
        dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        // Only the flag is reset and no view value is written, so a rebind simply leaves the card
        // reporting clean.
        dirtyFlags = 0;
    }
  }
}
