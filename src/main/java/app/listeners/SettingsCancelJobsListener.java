/*
 * Dialog button handler that cancels a running export. It disposes the two subscriptions that
 * SyncDialogClickListener stores in loginDisposable and logoutDisposable, then drops the exporter
 * and closes the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import io.reactivex.disposables.Disposable;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class SettingsCancelJobsListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SettingsCancelJobsListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity settingsActivity = this.activity;
        Disposable disposable = settingsActivity.loginDisposable;
        // Disposal happens only when the field is set and isDisposed() answers false.
        if (disposable != null && !disposable.isDisposed()) {
            settingsActivity.loginDisposable.dispose();
        }
        Disposable otherDisposable = settingsActivity.logoutDisposable;
        if (otherDisposable != null && !otherDisposable.isDisposed()) {
            settingsActivity.logoutDisposable.dispose();
        }
        // Cleared only after both disposals, which leaves the activity with no reference to the
        // cancelled exporter.
        settingsActivity.contentExporter = null;
        dialogInterface.dismiss();
    }
}
