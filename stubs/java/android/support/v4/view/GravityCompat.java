// Stand-in for the Android Support Library's GravityCompat (support AARs are not on Maven Central).
package android.support.v4.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int START = Gravity.START;
}
