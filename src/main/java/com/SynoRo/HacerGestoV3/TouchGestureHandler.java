/*
 * On a touch down it stops any running fling and records the time, the raw touch point and
 * downPoint; on the release it decides whether the swipe was a fling. A fling needs the release
 * within tapTimeout of the down and more than tapSlop pixels of travel. When both hold, the bounds
 * are built, the current position must lie inside them, and a target on the bounds is chosen by
 * cornerMode, by slopeMode or, with both off, by projecting the swipe. The target and end time go
 * to FlingAnimator, whose worker then drives PointerTracker.
 */
package com.SynoRo.HacerGestoV3;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Turns a quick swipe into a fling toward the edge of a rectangle centred on the view. Touch
 * coordinates are raw view pixels; downPoint, upPoint, rimRect and the fling target are relative
 * to the view centre.
 */
final class TouchGestureHandler {
    final HacerGestoV3 view;
    private final Point downPoint = new Point(0, 0);
    private final Rect rimRect = new Rect();
    private final RectF scratchRectA = new RectF();
    private final RectF scratchRectB = new RectF();
    final MathUtils mathHelper;
    final PointerTracker pointer;
    final GestureState state;
    final FlingAnimator flingAnimator;
    /**
     * These are the fling thresholds: a release counts only if it comes less than tapTimeout
     * milliseconds after the down and the finger moved more than tapSlop pixels.
     */
    int tapSlop;
    long tapTimeout;
    /**
     * When true, the bounds reach half the smaller image side beyond each view edge; when false,
     * they stop that far inside it.
     */
    boolean rimOutside;
    /**
     * cornerMode sends a fling to a corner of the bounds and is tested before slopeMode, so it
     * wins when both are set. slopeMode picks the middle of an edge.
     */
    boolean cornerMode;
    boolean slopeMode;
    private boolean outOfBounds;
    /**
     * These are the raw view pixels of the down and release touches, used for the swipe's
     * direction, length and slope.
     */
    private float endX;
    private float startX;
    private float endY;
    private float startY;
    /**
     * The release position, in the same centre-relative coordinates as downPoint; slopeMode
     * measures the distances to the edges from it.
     */
    private final Point upPoint = new Point(0, 0);
    private long downTime;
    /**
     * The absolute ratio of horizontal to vertical swipe travel. A purely horizontal swipe makes
     * it infinite, and a purely vertical one makes it 0.
     */
    private float slope;
    /**
     * In milliseconds. FlingAnimator reads it both to set its duration and to turn elapsed time
     * into progress.
     */
    long flingDuration;

    TouchGestureHandler(HacerGestoV3 view, GestureState state, MathUtils mathHelper, PointerTracker pointer) {
        this.view = view;
        this.state = state;
        this.mathHelper = mathHelper;
        this.pointer = pointer;
        // The animator keeps this handler so it can read flingDuration.
        this.flingAnimator = new FlingAnimator(this, pointer, view);
        this.flingAnimator.running = false;
        this.tapSlop = 150;
        this.tapTimeout = 250L;
        this.flingDuration = 650L;
        this.rimOutside = true;
        this.cornerMode = false;
        this.slopeMode = false;
        this.downTime = 0L;
        this.outOfBounds = false;
        this.slope = 0.0F;
    }

    final void onTouchEvent(MotionEvent event) {
        // The mask removes the pointer index bits, so only the kind of action is compared.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling, and flinging follows running, so it is cleared
            // too.
            this.flingAnimator.running = false;
            this.state.flinging = this.flingAnimator.running;
            // downTime is compared with the release time to tell a quick swipe from a slow drag.
            this.downTime = System.currentTimeMillis();
            // downPoint is where the default-mode projection starts: the image target in freeMove,
            // otherwise the finger relative to the view centre. A touch at (700, 1000) in a
            // 1080x1920 view gives (160, 40).
            if (this.pointer.freeMove) {
                this.downPoint.x = (int) this.view.pointerTracker.targetX;
                this.downPoint.y = (int) this.view.pointerTracker.targetY;
            } else if (!this.pointer.freeMove) {
                this.downPoint.x = (int) this.view.touchX - this.view.getWidth() / 2;
                this.downPoint.y = (int) this.view.touchY - this.view.getHeight() / 2;
            }
            // The raw start point is kept apart from downPoint, because direction and travel are
            // measured in touch pixels.
            this.startX = this.view.touchX;
            this.startY = this.view.touchY;
            return;
        }
        if (action == MotionEvent.ACTION_UP) {
            this.endX = this.view.touchX;
            this.endY = this.view.touchY;
            // Out of freeMove, the release point is the finger offset from the view centre, which
            // matches the coordinates of the bounds.
            if (this.view.pointerTracker.freeMove) {
                // startPoint is where the fling starts, so it is set together with upPoint.
                this.flingAnimator.startPoint.x = this.upPoint.x = (int) this.view.pointerTracker.targetX;
                this.flingAnimator.startPoint.y = this.upPoint.y = (int) this.view.pointerTracker.targetY;
            } else if (!this.view.pointerTracker.freeMove) {
                this.flingAnimator.startPoint.x = this.upPoint.x = (int) this.view.touchX - this.view.getWidth() / 2;
                this.flingAnimator.startPoint.y = this.upPoint.y = (int) this.view.touchY - this.view.getHeight() / 2;
            }
            // The same timestamp sets endTime below, so the animator's elapsed time runs from this
            // release.
            long currentTime = System.currentTimeMillis();
            // A quick, long enough swipe counts as a fling
            if (currentTime < this.downTime + this.tapTimeout && MathUtils.euclideanDistance(this.startX, this.startY, this.endX, this.endY) > this.tapSlop) {
                // A down at 0 ms and an up at 200 ms after 300 pixels of travel is a fling (200 <
                // 250 and 300 > 150); the same swipe released at 260 ms is not.
                this.flingAnimator.running = true;
                this.state.flinging = this.flingAnimator.running;
                // halfWidth and halfHeight are the half sizes of the bounds, and the same values
                // are used below for the inside test.
                int halfHeight = 0, halfWidth = 0, halfSide = 0;
                // Bounds the fling may reach, centred on the view
                if (this.rimOutside) {
                    // Only the smaller image side is used, on both axes. In a 1080x1920 view with
                    // a 400x600 image, rimOutside gives rimRect (-740,-1160,740,1160) and the
                    // other mode gives (-340,-760,340,760).
                    if (this.view.imageWidth < this.view.imageHeight) {
                        halfSide = this.view.imageWidth / 2;
                        halfWidth = this.view.getWidth() / 2 + this.view.imageWidth / 2;
                        halfHeight = this.view.getHeight() / 2 + halfSide;
                    } else {
                        halfSide = this.view.imageHeight / 2;
                        halfWidth = this.view.getWidth() / 2 + this.view.imageHeight / 2;
                        halfHeight = this.view.getHeight() / 2 + halfSide;
                    }
                    this.rimRect.left = -halfWidth;
                    this.rimRect.top = -halfHeight;
                    this.rimRect.right = halfWidth;
                    this.rimRect.bottom = halfHeight;
                } else if (!this.rimOutside) {
                    if (this.view.imageWidth < this.view.imageHeight) {
                        halfSide = this.view.imageWidth / 2;
                        halfWidth = this.view.getWidth() / 2 - this.view.imageWidth / 2;
                        halfHeight = this.view.getHeight() / 2 - halfSide;
                    } else {
                        halfSide = this.view.imageHeight / 2;
                        halfWidth = this.view.getWidth() / 2 - this.view.imageHeight / 2;
                        halfHeight = this.view.getHeight() / 2 - halfSide;
                    }
                    this.rimRect.left = -halfWidth;
                    this.rimRect.top = -halfHeight;
                    this.rimRect.right = halfWidth;
                    this.rimRect.bottom = halfHeight;
                }
                // Edges count as inside. A release outside the rectangle starts no animation and
                // clears running again.
                boolean inBounds = false;
                // With bounds of 740 by 1160 half size, a freeMove target at (800, 0) fails the
                // test and no fling starts.
                if (this.pointer.freeMove) {
                    inBounds = !(this.view.pointerTracker.targetX > halfWidth || this.view.pointerTracker.targetX < -halfWidth) &&
                               !(this.view.pointerTracker.targetY > halfHeight || this.view.pointerTracker.targetY < -halfHeight);
                    this.outOfBounds = !inBounds;
                } else if (!this.pointer.freeMove) {
                    inBounds = !(this.view.touchX - this.view.getWidth() / 2 > halfWidth ||
                                 this.view.touchX - this.view.getWidth() / 2 < -halfWidth) &&
                               !(this.view.touchY - this.view.getHeight() / 2 > halfHeight ||
                                 this.view.touchY - this.view.getHeight() / 2 < -halfHeight);
                    this.outOfBounds = !inBounds;
                }
                if (!this.outOfBounds) {
                    // The target starts at the bounds' centre (0, 0) and is overwritten by the
                    // mode chosen below.
                    Point flingTarget = new Point(0, 0);
                    if (this.cornerMode || this.slopeMode) {
                        // The four direction tests cover every case. y grows downward, so a
                        // release above the start counts as up: a swipe right and up goes to
                        // (right, top), and a swipe with no horizontal travel counts as rightward.
                        if (this.cornerMode) {
                            if (this.endX >= this.startX && this.endY < this.startY) {
                                flingTarget.x = this.rimRect.right;
                                flingTarget.y = this.rimRect.top;
                            } else if (this.endX >= this.startX && this.endY >= this.startY) {
                                flingTarget.x = this.rimRect.right;
                                flingTarget.y = this.rimRect.bottom;
                            } else if (this.endX < this.startX && this.endY >= this.startY) {
                                flingTarget.x = this.rimRect.left;
                                flingTarget.y = this.rimRect.bottom;
                            } else if (this.endX < this.startX && this.endY < this.startY) {
                                flingTarget.x = this.rimRect.left;
                                flingTarget.y = this.rimRect.top;
                            }
                        } else if (this.slopeMode) {
                            // scratchRectA spans start to end, so its width and height are the
                            // signed swipe travel, and slope is their absolute ratio.
                            this.scratchRectA.left = this.startX;
                            this.scratchRectA.top = this.startY;
                            this.scratchRectA.right = this.endX;
                            this.scratchRectA.bottom = this.endY;
                            this.slope = Math.abs(this.scratchRectA.width() / this.scratchRectA.height());
                            // In each direction, dragSlope is the ratio of horizontal to vertical
                            // distance from the release point to the corner ahead. A swipe more
                            // vertical than that line reaches the top or bottom edge first and
                            // goes to its middle; otherwise it goes to the middle of the side
                            // edge, which also takes ties. From (0, 0) with bounds 740 by 1160,
                            // dragSlope is about 0.64, so a swipe right 100 and up 300 (slope
                            // 0.33) goes to (0, top).
                            if (this.endX >= this.startX && this.endY < this.startY) {
                                float dragSlope = (float) (this.rimRect.right - this.upPoint.x) / -(this.rimRect.top - this.upPoint.y);
                                if (dragSlope > this.slope) {
                                    flingTarget.x = 0;
                                    flingTarget.y = this.rimRect.top;
                                } else if (dragSlope <= this.slope) {
                                    flingTarget.x = this.rimRect.right;
                                    flingTarget.y = 0;
                                }
                            } else if (this.endX >= this.startX && this.endY >= this.startY) {
                                float dragSlope = (float) (this.rimRect.right - this.upPoint.x) / (this.rimRect.bottom - this.upPoint.y);
                                if (dragSlope > this.slope) {
                                    flingTarget.x = 0;
                                    flingTarget.y = this.rimRect.bottom;
                                } else if (dragSlope <= this.slope) {
                                    flingTarget.x = this.rimRect.right;
                                    flingTarget.y = 0;
                                }
                            } else if (this.endX < this.startX && this.endY >= this.startY) {
                                float dragSlope = (float) -(this.rimRect.left - this.upPoint.x) / (this.rimRect.bottom - this.upPoint.y);
                                if (dragSlope > this.slope) {
                                    flingTarget.x = 0;
                                    flingTarget.y = this.rimRect.bottom;
                                } else if (dragSlope <= this.slope) {
                                    flingTarget.x = this.rimRect.left;
                                    flingTarget.y = 0;
                                }
                            } else if (this.endX < this.startX && this.endY < this.startY) {
                                float dragSlope = (float) -(this.rimRect.left - this.upPoint.x) / -(this.rimRect.top - this.upPoint.y);
                                if (dragSlope > this.slope) {
                                    flingTarget.x = 0;
                                    flingTarget.y = this.rimRect.top;
                                } else if (dragSlope <= this.slope) {
                                    flingTarget.x = this.rimRect.left;
                                    flingTarget.y = 0;
                                }
                            }
                        }
                    } else {
                        // Project the swipe direction from the down point onto the bounds
                        int deltaInitialX = MathUtils.absDifference((int) this.endX, (int) this.startX);
                        int deltaInitialY = MathUtils.absDifference((int) this.endY, (int) this.startY);
                        this.scratchRectA.left = 0;
                        this.scratchRectA.top = 0;
                        this.scratchRectA.right = deltaInitialX;
                        this.scratchRectA.bottom = deltaInitialY;
                        this.slope = Math.abs(this.scratchRectA.width() / this.scratchRectA.height());
                        boolean rightward, downward;
                        // No horizontal travel counts as rightward, and no vertical travel counts
                        // as downward.
                        if (this.endX >= this.startX) {
                            rightward = true;
                            // scratchRectB holds the distances from downPoint to the side edge and
                            // to the top or bottom edge the swipe heads for, so downSlope is the
                            // ratio of the line from downPoint to that corner.
                            this.scratchRectB.left = 0;
                            this.scratchRectB.top = 0;
                            this.scratchRectB.right = MathUtils.absDifference(this.downPoint.x, this.rimRect.right);
                        } else {
                            rightward = false;
                            this.scratchRectB.left = 0;
                            this.scratchRectB.top = 0;
                            this.scratchRectB.right = MathUtils.absDifference(this.downPoint.x, this.rimRect.left);
                        }
                        if (this.endY >= this.startY) {
                            downward = true;
                            this.scratchRectB.bottom = MathUtils.absDifference(this.downPoint.y, this.rimRect.bottom);
                        } else {
                            downward = false;
                            this.scratchRectB.bottom = MathUtils.absDifference(this.downPoint.y, this.rimRect.top);
                        }
                        float downSlope = Math.abs(this.scratchRectB.width() / this.scratchRectB.height());
                        // A swipe flatter than that corner line reaches the side edge, with y
                        // moved by the side distance divided by slope; otherwise it reaches the
                        // top or bottom edge, with x moved by that distance times slope. From
                        // downPoint (0, 0) with bounds 740 by 1160, a swipe right 300 and up 100
                        // has slope 3 against about 0.64, and it ends at (740, -246).
                        if (rightward && !downward) {
                            if (this.slope > downSlope) {
                                flingTarget.x = this.rimRect.right;
                                flingTarget.y = this.downPoint.y - (int)((float) MathUtils.absDifference(this.rimRect.right, this.downPoint.x) / this.slope);
                            } else {
                                flingTarget.x = this.downPoint.x + (int)((float) MathUtils.absDifference(this.rimRect.top, this.downPoint.y) * this.slope);
                                flingTarget.y = this.rimRect.top;
                            }
                        } else if (rightward) {
                            if (this.slope > downSlope) {
                                flingTarget.x = this.rimRect.right;
                                flingTarget.y = this.downPoint.y + (int)((float) MathUtils.absDifference(this.rimRect.right, this.downPoint.x) / this.slope);
                            } else {
                                flingTarget.x = this.downPoint.x + (int)((float) MathUtils.absDifference(this.rimRect.bottom, this.downPoint.y) * this.slope);
                                flingTarget.y = this.rimRect.bottom;
                            }
                        } else if (downward) {
                            if (this.slope > downSlope) {
                                flingTarget.x = this.rimRect.left;
                                flingTarget.y = this.downPoint.y + (int)((float) MathUtils.absDifference(this.rimRect.left, this.downPoint.x) / this.slope);
                            } else {
                                flingTarget.x = this.downPoint.x - (int)((float) MathUtils.absDifference(this.rimRect.bottom, this.downPoint.y) * this.slope);
                                flingTarget.y = this.rimRect.bottom;
                            }
                        } else if (this.slope > downSlope) {
                            flingTarget.x = this.rimRect.left;
                            flingTarget.y = this.downPoint.y - (int)((float) MathUtils.absDifference(this.rimRect.left, this.downPoint.x) / this.slope);
                        } else {
                            flingTarget.x = this.downPoint.x - (int)((float) MathUtils.absDifference(this.rimRect.top, this.downPoint.y) * this.slope);
                            flingTarget.y = this.rimRect.top;
                        }
                    }
                    // The projection is measured from downPoint, while the animation runs from
                    // startPoint, the release position set above. endTime is the release time plus
                    // flingDuration, so the animator's progress runs from 0 at release to 1 at
                    // endTime.
                    this.flingAnimator.targetPoint.x = flingTarget.x;
                    this.flingAnimator.targetPoint.y = flingTarget.y;
                    this.flingAnimator.endTime = currentTime + this.flingDuration;
                    // running is cleared here and set again inside runAnimation as the worker
                    // starts.
                    this.flingAnimator.running = false;
                    this.flingAnimator.runAnimation();
                } else {
                    // flinging is cleared along with running, so GestureState does not report a
                    // fling.
                    this.flingAnimator.running = false;
                    this.state.flinging = this.flingAnimator.running;
                }
            }
            // After a fling has started, running is true here, and offset takes the new target.
            if (this.flingAnimator.running) {
                this.state.offset.x = this.flingAnimator.targetPoint.x;
                this.state.offset.y = this.flingAnimator.targetPoint.y;
            }
        }
    }
}
