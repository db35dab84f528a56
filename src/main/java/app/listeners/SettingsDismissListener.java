package app.listeners;

import android.content.DialogInterface;

import g.c.d0.b_2;

import sandbox.art.sandbox.activities.SettingsActivity;

/**
 * Cancels a running sync or import and dismisses the dialog.
 */
public final class SettingsDismissListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SettingsDismissListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity settingsActivity = this.activity;
        b_2 disposable = settingsActivity.syncDisposable;
        // Disposal happens only when the field is set and i() answers false.
        if (disposable != null && !disposable.i()) {
            settingsActivity.syncDisposable.f();
        }
        b_2 otherDisposable = settingsActivity.importDisposable;
        if (otherDisposable != null && !otherDisposable.i()) {
            settingsActivity.importDisposable.f();
        }
        // Dropped after both subscriptions are handled, so the activity keeps no importer.
        settingsActivity.contentImporter = null;
        dialogInterface.dismiss();
    }
}
