/*
 * Dismisses the settings activity's progress dialog when run, doing nothing if there isn't one.
 */
package app.listeners;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class SettingsDismissDialogAction implements Action {
    public final SettingsActivity activity;

    public SettingsDismissDialogAction(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
