package app.listeners;

import androidx.activity.ComponentActivity;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.activities.dialog.PopupDone;

/**
 * Shows the non-blocking done popup. The popup observes the lifecycle before showDone runs; the
 * account-deletion path passes true instead.
 */
public final class PopupDoneRunnable implements Runnable {
    public final SettingsActivity activity;

    public PopupDoneRunnable(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        PopupDone popupDone = new PopupDone((ComponentActivity) settingsActivity, false);
        settingsActivity.getLifecycle().addObserver(popupDone);
        popupDone.showDone();
    }
}
