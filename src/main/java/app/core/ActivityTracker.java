package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.boards.CommonPreferences;
import app.image.AppUtils;

/**
 * Counts the started activities to tell when the app is in the foreground. When the last one
 * stops, the time is stored under APP_BACKGROUND_MODE_TIME and every callback and listener gets
 * false; when the first one starts again they get true. Leaving for a purchase
 * (AppUtils.onPurchaseStarted) does not count as going to the background.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public boolean active;
    public final List<TrackingListener> callbacks = new ArrayList<>();
    public final List<TrackingListener> listeners = new ArrayList<>();
    public int startedCount;

    public final void notifyEnabled(boolean enabled) {
        for (TrackingListener callback : callbacks) {
            callback.onEnabledChanged(enabled);
        }
        for (TrackingListener listener : listeners) {
            listener.onEnabledChanged(enabled);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (!active) {
            active = true;
            notifyEnabled(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount <= 0 && active && !AppUtils.purchaseInProgress) {
            startedCount = 0;
            active = false;
            CommonPreferences.getInstance().preferences.edit()
                    .putLong("APP_BACKGROUND_MODE_TIME", System.currentTimeMillis()).apply();
            notifyEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
