// Stand-in for the Android Support Library's GravityCompat (the real AARs need their own resources, which this build does not link).
package android.support.v4.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int START = Gravity.START;
}
