// Stand-in for the Android Support Library's ActivityCompat (the real AARs need their own resources, which this build does not link): hands on to the framework.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
