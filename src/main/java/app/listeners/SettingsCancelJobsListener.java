package app.listeners;

import android.content.DialogInterface;

import g.c.d0.b_2;

import sandbox.art.sandbox.activities.SettingsActivity;

/**
 * Cancel action of the export progress, which stops both export subscriptions and drops the
 * exporter.
 */
public final class SettingsCancelJobsListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SettingsCancelJobsListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity settingsActivity = this.activity;
        b_2 disposable = settingsActivity.loginDisposable;
        // Disposal happens only when the field is set and i() answers false.
        if (disposable != null && !disposable.i()) {
            settingsActivity.loginDisposable.f();
        }
        b_2 otherDisposable = settingsActivity.logoutDisposable;
        if (otherDisposable != null && !otherDisposable.i()) {
            settingsActivity.logoutDisposable.f();
        }
        // Cleared after disposal; each export choice builds a new exporter.
        settingsActivity.contentExporter = null;
        dialogInterface.dismiss();
    }
}
