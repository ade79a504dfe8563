/*
 * Turns a two-finger pinch into a zoom factor, published as scrollState.zoom, and a span change,
 * published as scrollState.distance. At pointer down, startSpan is chosen so the span carries on
 * from the lastSpan left by the previous pinch. Each two-pointer move then measures the span and
 * hands it to applyScale. applyScale adds the span to the start width and divides by the base
 * width, or with snapStep set, snapScale does this on a width rounded to the step. minScale and
 * maxScale limit the result only while clamped is set.
 */
package com.SynoRo.HacerGestoV3;

import android.graphics.Point;
import android.view.MotionEvent;

final class PinchHandler {
    /**
     * Unscaled width and height; x must be nonzero before a pinch moves, since every scale is a
     * width divided by it.
     */
    final Point baseSize;
    final HacerGestoV3 view;
    final GestureState scrollState;
    final MathUtils math;
    float scale;
    private float lastScale;
    /**
     * Span limits, lower at index 0 and upper at 1, used only at touch down while the scale sits
     * exactly at minScale or maxScale.
     */
    final double[] limits;
    int snapStep;
    boolean clamped;
    float maxScale;
    float minScale;
    private boolean wasScaled;
    private int newWidth;
    private int newHeight;
    private float lastWidthRatio;
    /**
     * Width the span is added to; taken from baseSize at touch down, or from baseSize times scale
     * while wasScaled is set and it is still zero.
     */
    private final Point startSize;
    
    private float pointer1X, pointer1Y;
    private float pointer2X, pointer2Y;
    private double span;
    private double startSpan;
    private double lastSpan;
    private boolean growing;

    PinchHandler(HacerGestoV3 view, GestureState scrollState, MathUtils math) {
        baseSize = new Point(0, 0);
        startSize = new Point(0, 0);
        
        this.view = view;
        this.scrollState = scrollState;
        this.math = math;
        scale = 1f;
        clamped = false;
        snapStep = 0;
        limits = new double[2];
    }
    
    final void onPinchEvent(MotionEvent e) {
        int action = e.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_MOVE) {
            if (e.getPointerCount() == 2) {
                pointer1X = view.firstTouchX;
                pointer1Y = view.firstTouchY;
                pointer2X = view.secondTouchX;
                pointer2Y = view.secondTouchY;
                // Only moves with exactly two pointers count; the first move's span is lastSpan
                // plus the change in finger distance since pointer down.
                span = MathUtils.euclideanDistance(pointer1X, pointer1Y, pointer2X, pointer2Y) - startSpan;
                applyScale();
                return;
            }
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            if (action == MotionEvent.ACTION_DOWN) {
                if (wasScaled) {
                    if (startSize.x == 0 || startSize.y == 0) {
                        startSize.x = (int) (baseSize.x * scale);
                        startSize.y = (int) (baseSize.y * scale);
                    }
                } else if (!wasScaled) {
                    startSize.x = baseSize.x;
                    startSize.y = baseSize.y;
                }
                if (limits != null) {
                    if (scale == minScale) {
                        // At the minimum scale a span below the lower limit is pulled up to it and
                        // becomes the new start, and the event ends there.
                        if (span < limits[0]) {
                            span = limits[0];
                            startSpan = span;
                            lastSpan = span;
                            return;
                        }
                    }
                    if (scale == maxScale) {
                        if (span > limits[1]) {
                            span = limits[1];
                            startSpan = span;
                            lastSpan = span;
                            return;
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                pointer1X = view.firstTouchX;
                pointer1Y = view.firstTouchY;
                pointer2X = view.secondTouchX;
                pointer2Y = view.secondTouchY;
                // Subtracting lastSpan makes the next span start where the last pinch stopped.
                // Example: lastSpan 40 and fingers 100 px apart give startSpan 60, and spreading
                // to 130 px gives span 70.
                startSpan = MathUtils.euclideanDistance(pointer1X, pointer1Y, pointer2X, pointer2Y) - lastSpan;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            if (action == MotionEvent.ACTION_POINTER_UP) {
                // Uses the pointer positions stored by the last move, so lastSpan is the span as
                // of that move.
                lastSpan = MathUtils.euclideanDistance(pointer1X, pointer1Y, pointer2X, pointer2Y) - startSpan;
            }
            scrollState.distance = 0;
        }
    }

    private void applyScale() {
        scrollState.distance = span;
        lastScale = scale;

        if (snapStep == 0) {
            // Scale is the new width over the base width, and height keeps the base aspect ratio.
            // Example: base width 200, start width 200 and span 100 give 300 / 200 = 1.5.
            newWidth = startSize.x + (int) span;
            newHeight = (int) (newWidth * ((float) (baseSize.y) / baseSize.x));
            scale = (float) newWidth / baseSize.x;
            scrollState.zoom = scale;
            if (scale > lastScale) {
                growing = true;
            } else if (scale < lastScale) {
                growing = false;
            }
            // zoom was already published unclamped, so it is written again with the limited value.
            if (clamped) {
                if (scale > maxScale) {
                    scale = maxScale;
                    scrollState.zoom = scale;
                } else if (scale < minScale) {
                    scale = minScale;
                    scrollState.zoom = scale;
                }
            }
        } else if (snapStep != 0) {
            snapScale();
        }
    }

    private void snapScale() {
        newWidth = startSize.x + (int) span;
        newHeight = (int) (newWidth * ((float) (baseSize.y) / baseSize.x));
        lastWidthRatio = (float) newWidth / baseSize.x;

        // integer division rounds the width down to a multiple of snapStep
        scale = (float) ((newWidth / snapStep) * snapStep) / baseSize.x;
        // Example: snapStep 50, width 273 and base width 200 give 250 / 200 = 1.25. Here the clamp
        // runs before zoom is published, so only the limited scale is seen.
        if (clamped) {
            if (scale > maxScale) {
                scale = maxScale;
            } else if (scale < minScale) {
                scale = minScale;
            }
        }
        scrollState.zoom = scale;
    }
}
