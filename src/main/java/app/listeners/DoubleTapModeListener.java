/*
 * Single-choice callback for the double-tap setting. It stores the chosen index under the
 * double_tap_mode preference and rebuilds the setting item from the activity. It then swaps the
 * item into the adapter at the slot given at construction and refreshes only that row.
 */
package app.listeners;

import app.board.preview.SettingsAdapter;
import app.settings.items.SettingItem;
import app.ui.dialogs.SingleChoiceDialog;
import sandbox.art.sandbox.activities.SettingsActivity;

public final class DoubleTapModeListener implements SingleChoiceDialog.OnChoiceListener {
    public final SettingsActivity activity;
    public final int slot;

    public DoubleTapModeListener(SettingsActivity activity, int index) {
        this.activity = activity;
        this.slot = index;
    }

    @Override
    public final void onChoose(int i) {
        SettingsActivity activity = this.activity;
        int slot = this.slot;
        activity.accountPresenter.preferences.edit().putInt("double_tap_mode", i).apply();
        SettingItem item = activity.doubleTapModel = activity.buildDoubleTapModel();
        SettingsAdapter adapter = activity.adapter;
        adapter.items.set(slot, item);
        adapter.notifyItemChanged(slot);
    }
}
