/*
 * Rx Action that reports a finished sync by building a new alert on the settings activity each
 * time it runs. The alert has the sync-done title and message and a positive button that only
 * dismisses it. As it shows a dialog, it has to run on the UI thread.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandboyksksb.R;

public final class SyncDoneRunnable implements Action {
    public final SettingsActivity activity;

    public SyncDoneRunnable(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
        builder.setTitle(R.string.sync_done_title);
        builder.setMessage(R.string.sync_done_message);
        builder.setPositiveButton(R.string.sync_done_positive_button, SyncDoneDismissListener.INSTANCE);
        builder.show();
    }
}
