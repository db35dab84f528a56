package app.listeners;

import app.board.AccountOperations;
import app.board.preview.SettingsAdapter;

import sandbox.art.sandbox.activities.SettingsActivity;

/**
 * Result of removing a family member: the member's row goes away, or the row is reset and the
 * error shown. Runs on the UI thread.
 */
public final class FamilyRemoveCallback implements AccountOperations.Callback {
    public final SettingsActivity activity;
    public final int position;
    public final SettingsAdapter.BaseSettingViewHolder holder;

    public FamilyRemoveCallback(SettingsActivity activity, int position, SettingsAdapter.BaseSettingViewHolder holder) {
        this.activity = activity;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onResult(Object object, Throwable throwable) {
        Boolean removed = (Boolean) object;
        activity.runOnUiThread(() -> {
            if (removed != null && removed) {
                activity.adapter.removeItem(position);
            } else {
                holder.hideLoading();
                activity.showError(throwable);
            }
        });
    }
}
