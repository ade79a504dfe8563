// Stand-in for the ProgressActivity library's ProgressConstraintLayout (not on Maven Central): a ConstraintLayout.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class ProgressConstraintLayout extends ConstraintLayout {
    public ProgressConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
