// Stand-in for the Urban Airship push SDK (push service, not rebuilt): keeps the application it took off with; the tags the app adds go nowhere.
package com.urbanairship;

import android.app.Application;
import android.content.pm.PackageManager;

public class UAirship {
    private static final UAirship SHARED = new UAirship();

    private Application app;
    /** the push channel */
    public final Channel m_2 = new Channel();

    public static UAirship shared() {
        return SHARED;
    }

    /** isFlying */
    public static boolean i() {
        return SHARED.app != null;
    }

    /** takeOff */
    public static void a(Application application) {
        SHARED.app = application;
    }

    /** getPackageManager */
    public static PackageManager c() {
        return SHARED.app.getPackageManager();
    }

    /** getPackageName */
    public static String b() {
        return SHARED.app.getPackageName();
    }

    public static final class Channel {
        /** editTags */
        public TagEditor p() {
            return new TagEditor();
        }

        public final class TagEditor {
            /** addTag */
            public TagEditor a(String tag) {
                return this;
            }

            /** apply */
            public void a() {
            }
        }
    }
}
