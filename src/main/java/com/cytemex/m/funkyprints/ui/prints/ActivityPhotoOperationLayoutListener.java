/*
 * Forwards each global layout pass of the view tree to the photo operation's handleGlobalLayout,
 * and stays registered, so it fires on every later pass too.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.view.ViewTreeObserver;

final class ActivityPhotoOperationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityPhotoOperation operation;

    ActivityPhotoOperationLayoutListener(ActivityPhotoOperation operation) {
        this.operation = operation; }

    @Override
    public final void onGlobalLayout() {
        operation.handleGlobalLayout();
    }
}
