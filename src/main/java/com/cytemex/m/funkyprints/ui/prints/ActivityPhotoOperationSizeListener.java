/*
 * Sizes the photo view once, after its first layout, so its height follows the operation's
 * width-to-height ratio within the parent's height, then tells the operation the frame changed.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.view.View;
import android.view.ViewTreeObserver;

final class ActivityPhotoOperationSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityPhotoOperation operation;

    ActivityPhotoOperationSizeListener(ActivityPhotoOperation operation) {
        this.operation = operation; }

    @Override
    public void onGlobalLayout() {
        // Unregistered first, so the size change requested below does not run this listener again.
        operation.photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = operation.photoView.getWidth();
        // A frame taller than the room above the buttons is narrowed to fit it, keeping the ratio.
        int room = ((View) operation.photoView.getParent()).getHeight();
        // Integer division truncates before multiplying: width 1000 with ratio 3:4 gives 333*4 =
        // 1332; if room is 1200, width becomes 1200/4*3 = 900 and height 900/3*4 = 1200.
        if (width / operation.widthRatio * operation.heightRatio > room)
            operation.photoView.getLayoutParams().width = width = room / operation.heightRatio * operation.widthRatio;
        operation.photoView.getLayoutParams().height =
                (width / operation.widthRatio) * operation.heightRatio;
        operation.photoView.requestLayout();
        operation.photoView.invalidate();
        // Called last, after the new size has been requested.
        operation.onPhotoLayoutChanged();
    }
}
