/*
 * Logs a Firebase Analytics event at most once per event and value pair for each instance. logOnce
 * is static and does nothing until instance is set. It keys on event, a '|' and the value, sends
 * the value as the item id parameter, and records the key only after logging.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

public class FirebaseOnceLogger {
    /**
     * logOnce returns without logging while this is null.
     */
    public static FirebaseOnceLogger instance;
    public final Set<String> loggedEvents = new HashSet<>();
    public final FirebaseAnalytics firebase;

    public FirebaseOnceLogger(Context context) {
        firebase = FirebaseAnalytics.getInstance(context);
    }

    public static void logOnce(String event, String valueKey) {
        if (instance == null || instance.firebase == null) {
            return;
        }
        // For example, event 'share' with value '42' gives the key 'share|42'.
        String hash = event + "|" + valueKey;
        if (instance.loggedEvents.contains(hash)) {
            return;
        }

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, valueKey);
        instance.firebase.logEvent(event, params);
        instance.loggedEvents.add(hash);
    }
}
