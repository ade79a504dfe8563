/*
 * An image view that draws a numbered check badge over its picture while it is checked. check and
 * uncheck set one private flag and call invalidate, so onDraw runs again and either draws or skips
 * the overlay. The number shown is index plus one, so callers set index to a zero-based position.
 */
package com.cytemex.app.funkyprints.ui.prints.slots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.cytemex.m.funkyprints.R;

public final class CheckableImageView extends AppCompatImageView {

    public int index = 0;
    private Drawable circleDrawable;
    private VectorDrawable checkIcon;
    Paint paint;
    private boolean checked;
    private Context context;

    public CheckableImageView(Context context) {
        super(context);
        this.context = context;
        this.circleDrawable = getResources().getDrawable(R.drawable.solid_circle);
        this.checkIcon = (VectorDrawable) getResources().getDrawable(R.drawable.ic_check_box_black_24dp);
        this.checkIcon.setAlpha(120);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(70);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sets a black background on every draw, so a background set elsewhere is replaced the
        // next time the view draws.
        this.setBackgroundColor(Color.BLACK);
        super.onDraw(canvas);
        if (isSelected()) {

            // Converts fixed dp sizes to pixels for the screen density; at a density of 2, 360 dp
            // becomes 720 px and the badge circle spans 120 to 180 px.
            int bigSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
            int smallLower = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            int smallUpper = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());

            checkIcon.setBounds(0, 0, bigSize, bigSize);
            checkIcon.draw(canvas);
            circleDrawable.setBounds(smallLower, smallLower, smallUpper, smallUpper);
            circleDrawable.draw(canvas);
            int textLeft =  smallLower + 22;
            int textTop = smallUpper - 17;
            // From index 9 the label has two digits ("10"), so the text starts 20 px further left;
            // these offsets are raw pixels, not scaled by density.
            if(index >= 9) textLeft -= 20;
            canvas.drawText(String.valueOf(index + 1), textLeft, textTop, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Overrides View.isSelected to return the checked flag, so anything asking the view for
     * selection sees only what check and uncheck set.
     */
    public boolean isSelected() {
        return this.checked;
    }

    public void check() {
        this.checked = true;
        invalidate();
    }

    public void uncheck() {
        this.checked = false;
        invalidate();
    }
}
