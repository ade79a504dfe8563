package com.cytemex.m.funkyprints.ui.prints;

import android.view.ViewTreeObserver;

final class ActivityPhotoOperationSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityPhotoOperation operation;

    ActivityPhotoOperationSizeListener(ActivityPhotoOperation operation) {
        this.operation = operation; }

    @Override
    public void onGlobalLayout() {
        // Unregister first: changing the height below triggers another layout pass, which would
        // otherwise re-enter this listener.
        operation.photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Integer division happens before the multiply, e.g. width 1000 at 3:2 gives 333 * 2 =
        // 666. widthRatio must not be zero.
        operation.photoView.getLayoutParams().height =
                (operation.photoView.getWidth() / operation.widthRatio) * operation.heightRatio;
        operation.photoView.requestLayout();
        operation.photoView.invalidate();
        operation.onPhotoLayoutChanged();
    }
}
