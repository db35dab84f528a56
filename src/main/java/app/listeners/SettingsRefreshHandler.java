/*
 * Consumer that ignores the emitted item and clears the settings activity's local cache each time
 * the upstream emits.
 */
package app.listeners;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class SettingsRefreshHandler implements io.reactivex.functions.Consumer {
    public final SettingsActivity activity;

    public SettingsRefreshHandler(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void accept(Object obj) {
        this.activity.clearLocalCache();
    }
}
