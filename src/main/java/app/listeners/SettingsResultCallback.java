/*
 * Account-operation callback for one settings row. It casts the result to Boolean and passes it,
 * together with the error, the row index and the row's view holder, to a FamilyAccessUpdater.
 * runOnUiThread runs that updater on the UI thread whichever thread delivers the result.
 */
package app.listeners;

import app.board.AccountOperations;
import app.board.preview.SettingsAdapter;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class SettingsResultCallback implements AccountOperations.Callback {
    public final SettingsActivity activity;
    public final int slot;
    public final SettingsAdapter.BaseSettingViewHolder callback;

    public SettingsResultCallback(SettingsActivity activity, int index,
                                  SettingsAdapter.BaseSettingViewHolder callback) {
        this.activity = activity;
        this.slot = index;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object obj, Throwable th) {
        SettingsActivity activity = this.activity;
        int slot = this.slot;
        SettingsAdapter.BaseSettingViewHolder callback = this.callback;
        Boolean result = (Boolean) obj;
        activity.runOnUiThread(new FamilyAccessUpdater(activity, result, slot, callback, th));
    }
}
