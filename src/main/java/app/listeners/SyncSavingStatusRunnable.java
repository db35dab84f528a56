/*
 * Rx Action that, when run, sets the settings activity's progress message to the
 * saving-and-uploading sync status string.
 */
package app.listeners;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandboyksksb.R;

public final class SyncSavingStatusRunnable implements Action {
    public final SettingsActivity activity;

    public SyncSavingStatusRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        activity.setProgressMessage(activity.getString(R.string.sync_status_saving_uploading));
    }
}
