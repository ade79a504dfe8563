// Stand-in for the Android Support Library's AppCompatImageView (the real AARs need their own resources, which this build does not link): the framework ImageView.
package android.support.v7.widget;

import android.content.Context;

public class AppCompatImageView extends android.widget.ImageView {
    public AppCompatImageView(Context context) {
        super(context);
    }
}
