package app.backend;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs an analytics event, the same call and log line the listeners make inline.
 */
public class AnalyticsClient {

    public final FirebaseAnalytics firebaseAnalytics;

    public AnalyticsClient(Context context) {
        // getInstance returns the process-wide analytics object, so every client logs through the
        // same instance.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String name, Bundle params) {
        firebaseAnalytics.logEvent(name, params);
        Log.d("AnalyticsClient", "Logged event: " + name);
    }
}
