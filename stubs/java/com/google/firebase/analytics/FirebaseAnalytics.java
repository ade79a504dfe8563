// Stand-in for Firebase Analytics (analytics service, not rebuilt): keeps the app's logged events in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context app;
    private final List<Map.Entry<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics(Context app) {
        this.app = app;
    }

    /** One instance per application. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (FirebaseAnalytics.class) {
            events.add(new AbstractMap.SimpleImmutableEntry<>(name, params));
        }
    }

    /** The events logged through the current application's instance, oldest first: name and params (may be null). */
    public static synchronized List<Map.Entry<String, Bundle>> loggedEvents() {
        return instance == null ? new ArrayList<>() : new ArrayList<>(instance.events);
    }
}
