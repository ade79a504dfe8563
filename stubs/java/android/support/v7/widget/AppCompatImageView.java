// Stand-in for the Android Support Library's AppCompatImageView (support AARs are not on Maven Central): the framework ImageView.
package android.support.v7.widget;

import android.content.Context;

public class AppCompatImageView extends android.widget.ImageView {
    public AppCompatImageView(Context context) {
        super(context);
    }
}
