/*
 * Runs once, on the next global layout of PrintSizeQuantity's targetView. It unregisters itself
 * first, so later layout passes do not call it, and then reads the view's layout params.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.view.ViewTreeObserver;

final class PrintSizeQuantityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final PrintSizeQuantity activity;

  PrintSizeQuantityLayoutListener(PrintSizeQuantity activity) {
    this.activity = activity;
  }

  @Override public final void onGlobalLayout() {
    activity.targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    activity.targetView.getLayoutParams();
  }
}
