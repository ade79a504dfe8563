/*
 * Animator update listener that applies the current animated integer as the grid's bottom padding,
 * then calls resizeRecyclerView on the host on every frame. The fragment must be attached to a
 * PrintsActivity.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.animation.ValueAnimator;
import android.widget.GridView;

final class InstagramSelectShowBarListener implements ValueAnimator.AnimatorUpdateListener {
  final InstagramSelectFragment fragment;
  final GridView view;

  InstagramSelectShowBarListener(InstagramSelectFragment fragment, GridView view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    view.setPadding(0, 0, 0, (Integer) valueAnimator.getAnimatedValue());
    ((PrintsActivity) fragment.getActivity()).resizeRecyclerView();
  }
}
