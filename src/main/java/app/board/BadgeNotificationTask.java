/*
 * Runnable that sets the launcher icon badge count from a push message's data map. The badge count
 * and creation time are parsed from string values and default to 0 when absent. The badge is
 * applied only when the activity tracker exists and reports the app inactive, and only for
 * messages that pass the background-time check.
 */
package app.board;

import android.content.Context;

import java.util.Map;

import app.boards.CommonPreferences;
import app.core.ActivityTracker;
import app.core.AppController;

import sandbox.art.sandbox.services.SBFirebaseMessagingService;

public final class BadgeNotificationTask implements Runnable {
    public final SBFirebaseMessagingService service;
    public final Map data;

    public BadgeNotificationTask(SBFirebaseMessagingService service, Map data) {
        this.service = service;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A value that is not a decimal integer throws NumberFormatException out of run.
        int badge = data.get("badge") != null ? Integer.parseInt((String) data.get("badge")) : 0;
        long createdAt;
        if (data.get("dateCreateGMT") != null) {
            createdAt = Long.parseLong((String) data.get("dateCreateGMT"));
        } else {
            createdAt = 0L;
        }
        ActivityTracker tracker = AppController.init(service.getApplication()).activityTracker;
        // only badge messages created after the app went to background
        if (tracker != null && !tracker.active && (createdAt == 0L || CommonPreferences.getInstance().preferences.getLong("APP_BACKGROUND_MODE_TIME", 0L) < createdAt)) {
            Context context = AppController.getContext();
            if (context != null) {
                me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, badge);
            }
        }
    }
}
