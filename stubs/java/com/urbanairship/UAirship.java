// Stand-in for the Urban Airship push SDK (push service, not rebuilt): keeps the application it took off with; the tags the app adds go nowhere.
package com.urbanairship;

import android.app.Application;
import android.content.pm.PackageManager;

import com.urbanairship.push.PushManager;

public class UAirship {
    private static final UAirship SHARED = new UAirship();

    private Application app;
    private final PushManager pushManager = new PushManager();

    public static UAirship shared() {
        return SHARED;
    }

    public static boolean isFlying() {
        return SHARED.app != null;
    }

    public static void takeOff(Application application) {
        SHARED.app = application;
    }

    public static PackageManager getPackageManager() {
        return SHARED.app.getPackageManager();
    }

    public static String getPackageName() {
        return SHARED.app.getPackageName();
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
