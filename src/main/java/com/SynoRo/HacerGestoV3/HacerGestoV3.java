package com.SynoRo.HacerGestoV3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one image that is dragged, flung to the rim and pinched to zoom, while the same touches
 * turn a dial around the view centre. The handlers share one GestureState; each touch reaches
 * them in a fixed order. Build it on the UI thread: the animators bind their Handlers there.
 */
public class HacerGestoV3 extends View {
    float touchX, touchY;
    float firstTouchX, firstTouchY;
    float secondTouchX, secondTouchY;
    int imageWidth, imageHeight;
    Bitmap content;
    final GestureState info = new GestureState();
    final MathUtils math = new MathUtils();
    final ValueState valueState = new ValueState();
    final PointerTracker pointerTracker = new PointerTracker(this, info, math);
    final TouchGestureHandler touchGestureHandler = new TouchGestureHandler(this, info, math, pointerTracker);
    final GestureController gestureController = new GestureController(this, info, math, valueState);
    final PinchHandler pinchHandler = new PinchHandler(this, info, math);
    private final RectF imageRect = new RectF();

    public HacerGestoV3(Context context) {
        this(context, null);
    }

    public HacerGestoV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        info.zoom = pinchHandler.scale;
    }

    /**
     * The image to show, centred and at its own size until it is dragged or pinched.
     */
    public void setImage(Bitmap image) {
        content = image;
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        pinchHandler.baseSize.set(imageWidth, imageHeight);
        // The width change at each scale limit, so a pinch that starts at a limit stays there.
        pinchHandler.limits[0] = (pinchHandler.minScale - 1) * imageWidth;
        pinchHandler.limits[1] = (pinchHandler.maxScale - 1) * imageWidth;
        invalidate();
    }

    /**
     * Where the image centre is, in view pixels from the view centre.
     */
    public float getOffsetX() {
        return pointerTracker.freeMove ? pointerTracker.targetX : pointerTracker.targetX - getWidth() / 2;
    }

    public float getOffsetY() {
        return pointerTracker.freeMove ? pointerTracker.targetY : pointerTracker.targetY - getHeight() / 2;
    }

    /**
     * Drawn size over the image's own size.
     */
    public float getZoom() {
        return info.zoom;
    }

    /**
     * The dial's value: turns times the scale.
     */
    public double getValue() {
        return valueState.value;
    }

    public Point getCenterPoint() {
        return new Point(getWidth() / 2, getHeight() / 2);
    }

    public GestureState getHgv3Info() {
        return info;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        valueState.origin.set(w / 2, h / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        touchX = firstTouchX = e.getX(0);
        touchY = firstTouchY = e.getY(0);
        if (e.getPointerCount() > 1) {
            secondTouchX = e.getX(1);
            secondTouchY = e.getY(1);
        }
        // The tracker first: on UP it stores the pivot that a fling started next rebases from.
        pointerTracker.onTouchEvent(e);
        touchGestureHandler.onTouchEvent(e);
        gestureController.onTouchEvent(e);
        pinchHandler.onPinchEvent(e);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (content == null) return;
        float x = getWidth() / 2f + getOffsetX();
        float y = getHeight() / 2f + getOffsetY();
        float halfW = imageWidth * getZoom() / 2;
        float halfH = imageHeight * getZoom() / 2;
        imageRect.set(x - halfW, y - halfH, x + halfW, y + halfH);
        canvas.drawBitmap(content, null, imageRect, null);
    }
}
