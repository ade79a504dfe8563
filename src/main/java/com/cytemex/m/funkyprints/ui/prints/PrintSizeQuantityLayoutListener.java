package com.cytemex.m.funkyprints.ui.prints;

import android.view.ViewTreeObserver;

/**
 * One-shot layout listener on targetView.
 */
final class PrintSizeQuantityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final PrintSizeQuantity quantity;

  PrintSizeQuantityLayoutListener(PrintSizeQuantity quantity) {
    this.quantity = quantity;
  }

  @Override public final void onGlobalLayout() {
    // Removed on the first layout pass so it does not run again on later passes.
    quantity.targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    quantity.targetView.getLayoutParams();
  }
}
