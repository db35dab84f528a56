/*
 * Decides when to ask for a rating and starts either the Play in-app review or a fallback dialog.
 * Its state lives in the Rate_Preference preferences, which the listener classes update with the
 * rated flag and the review and ignore counters. showIfNeeded counts every call that passes those
 * checks. It prompts only when at least a day has passed since the last prompt and the count has
 * reached 3, then resets both.
 */
package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.content.Intent;
import android.os.Build;

import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;


import sandbox.art.sandboyksksb.R;

public class RatePrompt {
    public final Activity activity;
    /**
     * Null when the activity is null; showIfNeeded returns before reading it in that case.
     */
    public SharedPreferences prefs;

    /**
     * Tracks user's interest with the application. Prompts reviews if needed.
     *
     * @param activity Current activity.
     */
    public RatePrompt(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            prefs = activity.getSharedPreferences("Rate_Preference", 0);
        }
    }

    /**
     * Builds the url followed by '?id=' and the fixed package id.
     */
    public final Intent buildStoreIntent(String url) {
        Intent result = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                "%s?id=%s",
                url,
                "sandbox.art.sandbox")
        ));
        // The store page opens as a new document task and is not kept in the history once left.
        result.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return result;
    }

    public void showIfNeeded() {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (prefs.getBoolean("ALREADY_RATED", false)) {
            return;
        }

        int cntGoogleEvents = prefs.getInt("GOOGLE_EVENTS_COUNT", 0);
        if (cntGoogleEvents >= 3) {
            return;
        }

        int cntIgnoreEvents = prefs.getInt("IGNORE_EVENTS_COUNT", 0);
        if (cntIgnoreEvents >= 3) {
            return;
        }

        // The call is counted before the one-day check, so calls made during the wait still add
        // toward the threshold.
        int events_count = prefs.getInt("EVENTS_COUNT", 0);
        events_count++;
        prefs.edit().putInt("EVENTS_COUNT", events_count).apply();

        long last_date_dialog_shown = prefs.getLong("LAST_DATE_DIALOG_SHOWN", 0);
        // 1000 * 60 * 60 * 24 is 86400000 ms. When no prompt has been shown, the stored 0 lets any
        // current time pass.
        long next_date_dialog_enabled = last_date_dialog_shown + 1000 * 60 * 60 * 24;
        if (next_date_dialog_enabled > System.currentTimeMillis()) {
            return;
        }

        int max_events = 3;
        // For example, after the day has passed, the third counted call prompts, while counts 1
        // and 2 return here.
        if (!(events_count >= max_events)) {
            return;
        }
        // Both values reset before prompting, so the next prompt needs another day and three more
        // calls.
        prefs.edit().putLong("LAST_DATE_DIALOG_SHOWN", System.currentTimeMillis()).apply();
        prefs.edit().putInt("EVENTS_COUNT", 0).apply();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Request the in-app review flow through Play Core
            Context context = activity;
            // Enables the Play Core wrapper activity component without killing the app before the
            // review flow is requested.
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context.getPackageName(),
                            "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Context applicationContext = context.getApplicationContext();
            // Falls back to the activity itself when there is no application context.
            Context reviewContext = applicationContext != null ? applicationContext : context;
            ReviewManager manager = ReviewManagerFactory.create(reviewContext);
            Task request = manager.requestReviewFlow();
            // The listener launches the review flow once the request completes.
            ReviewCompleteListener listener = new ReviewCompleteListener(this, manager);
            request.addOnCompleteListener(listener);
        } else {
            // Below Lollipop a dialog is shown instead; its two buttons update ALREADY_RATED and
            // IGNORE_EVENTS_COUNT.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle(R.string.rate_dialog_title);
            builder.setIcon(R.drawable.icon_transparent_launcher_heart);
            builder.setMessage(R.string.rate_dialog_message);
            builder.setPositiveButton(R.string.rate_dialog_action_rate, new RateClickListener(this));
            builder.setNegativeButton(R.string.rate_dialog_action_later, new RateIgnoreListener(this));
            builder.show();
        }
    }
}
