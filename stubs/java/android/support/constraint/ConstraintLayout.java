// Stand-in for the Android ConstraintLayout library (the real AAR needs its own resources, which this build does not link): a LinearLayout, vertical unless android:orientation says otherwise; constraints are not interpreted.
package android.support.constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConstraintLayout extends LinearLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.orientation});
        if (!a.hasValue(0)) setOrientation(VERTICAL);
        a.recycle();
    }
}
