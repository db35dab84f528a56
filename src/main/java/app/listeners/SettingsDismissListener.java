/*
 * Dialog button handler that stops a running import. It disposes the syncDisposable and
 * importDisposable subscriptions, clears the activity's content importer and closes the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import io.reactivex.disposables.Disposable;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class SettingsDismissListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SettingsDismissListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity settingsActivity = this.activity;
        Disposable disposable = settingsActivity.syncDisposable;
        // Disposal happens only when the field is set and isDisposed() answers false.
        if (disposable != null && !disposable.isDisposed()) {
            settingsActivity.syncDisposable.dispose();
        }
        Disposable otherDisposable = settingsActivity.importDisposable;
        if (otherDisposable != null && !otherDisposable.isDisposed()) {
            settingsActivity.importDisposable.dispose();
        }
        // Nulled only after both disposals, which leaves the activity without a reference to the
        // stopped importer.
        settingsActivity.contentImporter = null;
        dialogInterface.dismiss();
    }
}
