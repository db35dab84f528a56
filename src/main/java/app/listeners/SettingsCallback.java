/*
 * Forwards an account operation's result to the UI thread as a FamilyAccessUpdater. The updater
 * carries the activity, the result as a Boolean, the row index, the view holder and any error.
 */
package app.listeners;

import app.board.preview.SettingsAdapter;
import app.board.AccountOperations.Callback;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class SettingsCallback implements Callback {
    public final SettingsActivity activity;
    public final int index;
    public final SettingsAdapter.BaseSettingViewHolder holder;

    public SettingsCallback(SettingsActivity settingsActivity, int index, SettingsAdapter.BaseSettingViewHolder baseSettingViewHolder) {
        this.activity = settingsActivity;
        this.index = index;
        this.holder = baseSettingViewHolder;
    }

    @Override
    public final void onResult(Object obj, Throwable error) {
        // The Boolean cast happens on the calling thread, before runOnUiThread, and throws
        // ClassCastException unless obj is a Boolean or null.
        this.activity.runOnUiThread(new FamilyAccessUpdater(this.activity, (Boolean) obj, this.index, this.holder, error));
    }
}
