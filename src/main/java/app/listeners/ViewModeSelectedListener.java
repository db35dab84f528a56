/*
 * View mode choice handler that returns at once when the choice is unchanged. Otherwise it saves
 * the index as view_mode, stores it on the view mode row, refreshes that row and reapplies the
 * preview colours, all without delay.
 */
package app.listeners;

import app.board.preview.SettingsAdapter;
import app.ui.dialogs.SingleChoiceDialog;

public final class ViewModeSelectedListener implements SingleChoiceDialog.OnChoiceListener {
    public final AppearanceItemClickAdapter presenter;
    public final int mode;

    public ViewModeSelectedListener(AppearanceItemClickAdapter presenter, int mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public void onChoose(int which) {
        int selectedMode = which;
        if (selectedMode == presenter.appearanceActivity.viewModeOption.maxCount) {
            return;
        }
        presenter.appearanceActivity.settings.preferences.edit().putInt("view_mode", selectedMode).apply();
        presenter.appearanceActivity.viewModeOption.maxCount = selectedMode;
        SettingsAdapter adapter = presenter.appearanceActivity.adapter;
        // Here the mode field is the adapter position of the view mode row, while maxCount holds
        // the selected mode that is compared above.
        adapter.items.set(mode, presenter.appearanceActivity.viewModeOption);
        adapter.notifyItemRangeChanged(mode, 1);
        presenter.appearanceActivity.applyPreviewColors();
    }
}
