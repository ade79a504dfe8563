// Stand-in for the Urban Airship push SDK (push service, not rebuilt): keeps the application it took off with and the tags the app adds.
package com.urbanairship;

import android.app.Application;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
        private final Set<String> tags = new LinkedHashSet<>();

        /** editTags */
        public TagEditor p() {
            return new TagEditor();
        }

        public final class TagEditor {
            private final List<String> added = new ArrayList<>();

            /** addTag */
            public TagEditor a(String tag) {
                added.add(tag);
                return this;
            }

            /** apply */
            public void a() {
                synchronized (Channel.this) {
                    tags.addAll(added);
                }
            }
        }
    }
}
