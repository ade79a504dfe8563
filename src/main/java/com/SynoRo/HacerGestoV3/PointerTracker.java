/*
 * Turns finger positions into the position of the dragged image and reports it to GestureState.
 * onTouchEvent reads the touch coordinates stored on the view, keeps the finger-to-image offset
 * right across downs, lifts and second fingers, and calls updatePosition. updatePosition computes
 * targetX and targetY, snaps them to the first snap point in range and writes the image offset.
 * moveTo feeds the same path from FlingAnimator's worker by making up a finger position for the
 * wanted target.
 */
package com.SynoRo.HacerGestoV3;

import android.graphics.Point;
import android.view.MotionEvent;

final class PointerTracker {
    final HacerGestoV3 view;
    final GestureState state;
    final MathUtils mathHelper;
    int activePointIndex;
    /**
     * null turns snapping off. pointRadii is read with the same index, so it needs at least as
     * many entries as snapPoints.
     */
    Point[] snapPoints = null;
    int[] pointRadii;
    /**
     * FlingAnimator fills this with the target when a fling starts, and reads it back if the fling
     * stops early.
     */
    final Point offsetPoint = new Point(0, 0);
    float targetX;
    float targetY;
    boolean snapped;
    boolean freeMove = true;
    /**
     * In freeMove this is the finger position minus the target, so the image keeps its distance
     * from the finger.
     */
    float offsetX = 0;
    float offsetY = 0;
    private float otherFingerX = 0;
    private float otherFingerY = 0;
    /**
     * Finger position at the last full lift; pivot minus offset gives where the image was left.
     */
    float pivotY = 0;
    float pivotX = 0;
    private float fingerX = 0;
    private float fingerY = 0;
    private int pointCount = 0;
    private boolean firstLifted = false;

    PointerTracker(HacerGestoV3 view, GestureState state, MathUtils mathHelper) {
        this.view = view;
        this.state = state;
        this.mathHelper = mathHelper;
    }

    final void onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_MOVE) {
            // Moves are ignored while a fling is running, so the finger does not pull against the
            // animation.
            if (this.view.touchGestureHandler.flingAnimator.running) return;
            this.fingerX = this.view.touchX;
            this.fingerY = this.view.touchY;
            this.otherFingerX = this.view.secondTouchX;
            this.otherFingerY = this.view.secondTouchY;
            this.updatePosition();
            return;
        }

        if (!(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)) {
            if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_POINTER_UP) {
                    // Index 1 lifted clears firstLifted. Index 0 lifted sets it, and in freeMove
                    // the offset shrinks by the gap between the two fingers. Touch x 500 and
                    // second x 300 lower offsetX by 200.
                    if (event.getActionIndex() == 1) {
                        this.firstLifted = false;
                    } else if (event.getActionIndex() == 0) {
                        this.firstLifted = true;
                        if (this.freeMove) {
                            this.offsetX -= this.fingerX - this.otherFingerX;
                            this.offsetY -= this.fingerY - this.otherFingerY;
                        } else if (!this.freeMove) {
                            this.fingerX = this.view.secondTouchX;
                            this.fingerY = this.view.secondTouchY;
                            this.otherFingerX = this.view.touchX;
                            this.otherFingerY = this.view.touchY;
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    this.pivotX = this.view.touchX;
                    this.pivotY = this.view.touchY;
                }
            }
        } else {
            if (action == MotionEvent.ACTION_DOWN) {
                // A new gesture clears firstLifted, so the shift for a later second finger happens
                // only after index 0 has lifted in this gesture.
                this.firstLifted = false;
                if (this.freeMove) {
                    // Lifted with the finger at 500 and offset 100, the image sat at 400; a new
                    // touch at 200 gives offset -200, so the target stays at 400 and nothing
                    // jumps.
                    this.offsetX = this.view.touchX - (this.pivotX - this.offsetX);
                    this.offsetY = this.view.touchY - (this.pivotY - this.offsetY);
                } else if (!this.freeMove) {
                    this.fingerX = this.view.touchX;
                    this.fingerY = this.view.touchY;
                    this.updatePosition();
                }
            }

            // A finger landing after the first one lifted shifts the offset by the gap between the
            // touches, opposite in sign to the shift made when index 0 lifted.
            if (action == MotionEvent.ACTION_POINTER_DOWN && this.firstLifted) {
                this.fingerX = this.view.secondTouchX;
                this.fingerY = this.view.secondTouchY;
                this.otherFingerX = this.view.touchX;
                this.otherFingerY = this.view.touchY;
                this.offsetX -= this.fingerX - this.otherFingerX;
                this.offsetY -= this.fingerY - this.otherFingerY;
            }
        }
    }

    private void updatePosition() {
        if (this.freeMove) {
            this.targetX = this.fingerX - this.offsetX;
            this.targetY = this.fingerY - this.offsetY;
        } else {
            this.targetX = this.fingerX;
            this.targetY = this.fingerY;
        }

        // pointCount is refreshed on each update, so snapPoints can be replaced between moves.
        // With snapPoints null, snapped keeps its last value.
        if (this.snapPoints != null) {
            this.pointCount = this.snapPoints.length;
            this.snapped = this.findTouchedPoint();
            this.state.setSnapLock(this.snapped, this.activePointIndex);
        }

        if (!this.snapped) {
            if (this.freeMove) {
                this.state.setImageOffset(this.targetX, this.targetY);
            } else if (!this.freeMove) {
                this.state.setImageOffset(this.view.touchX - (float)(this.view.getWidth() / 2), this.view.touchY - (float)(this.view.getHeight() / 2));
            }
        } else if (this.snapped) {
            this.state.setImageOffset(this.snapPoints[this.activePointIndex].x, this.snapPoints[this.activePointIndex].y);
        }

        // A snap also moves the target to the snap point, so in freeMove a fling released now
        // starts from it.
        if (this.snapped) {
            this.targetX = this.snapPoints[this.activePointIndex].x;
            this.targetY = this.snapPoints[this.activePointIndex].y;
        }
    }

    // Picks the first snap point whose radius contains the target
    private boolean findTouchedPoint() {
        int x, y;
        if (this.freeMove) {
            x = (int) this.targetX;
            y = (int) this.targetY;
        } else {
            // Out of freeMove the target is in raw view pixels, and the image size is taken off
            // before the test.
            x = (int) this.targetX - this.view.imageWidth;
            y = (int) this.targetY - this.view.imageHeight;
        }

        // The test is a square with half-side equal to the radius, and the comparison is strict.
        // Every snap point is checked, in order.
        for (int i = 0; i < this.pointCount; i++) {
            // A target of (105, 98) against point (100, 100) with radius 10 gives gaps 5 and 2 and
            // matches; with radius 5, the gap of 5 fails.
            if (MathUtils.absDifference(x, this.snapPoints[i].x) < this.pointRadii[i] &&
                MathUtils.absDifference(y, this.snapPoints[i].y) < this.pointRadii[i]) {
                this.activePointIndex = i;
                return true;
            }
        }

        return false;
    }

    final void moveTo(Point target) {
        if (this.freeMove) {
            // The offset moves by the step, and the finger is placed at offset plus target, so
            // updatePosition lands on the target unless a snap point catches it. Target 100,
            // offset 50 and a step to 160 give offset -10, finger 150 and target 160.
            this.offsetX -= target.x - this.targetX;
            this.offsetY -= target.y - this.targetY;
            this.fingerX = this.offsetX + target.x;
            this.fingerY = this.offsetY + target.y;
            this.updatePosition();
            this.pivotX = this.offsetPoint.x;
            this.pivotY = this.offsetPoint.y;
        } else if (!this.freeMove) {
            // Out of freeMove the finger is the target shifted back by half the view size, into
            // raw pixels.
            this.fingerX = target.x + this.view.getWidth() / 2;
            this.fingerY = target.y + this.view.getHeight() / 2;
            this.updatePosition();
        }
    }
}
