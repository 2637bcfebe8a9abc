// Stand-in for Firebase Analytics (firebase-analytics): records each event it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Analytics stand-in: no analytics service is reachable here, so this keeps each event it is given
 * in {@link #events} (names in order), where a test can read them.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public final List<String> events = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Keeps only the name; Firebase also logs params.
     */
    public void logEvent(String name, Bundle params) {
        events.add(name);
    }
}
