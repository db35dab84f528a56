package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's handle on the analytics collected on this device.
 */
public class AnalyticsTracker {
    public final FirebaseAnalytics analytics;

    public AnalyticsTracker(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsTracker getInstance(Context context) {
        return new AnalyticsTracker(context);
    }

    /**
     * Stops collection and drops the data gathered so far.
     */
    public void clear() {
        analytics.setAnalyticsCollectionEnabled(false);
        analytics.resetAnalyticsData();
    }
}
