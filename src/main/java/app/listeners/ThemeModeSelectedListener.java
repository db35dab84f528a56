/*
 * Theme choice handler that ignores a choice equal to the current mode. Otherwise it posts the
 * apply step on the activity's handler with a 50 ms delay.
 */
package app.listeners;

import app.ui.dialogs.SingleChoiceDialog;

public final class ThemeModeSelectedListener implements SingleChoiceDialog.OnChoiceListener {
    public final AppearanceItemClickAdapter presenter;
    public final int mode;

    public ThemeModeSelectedListener(AppearanceItemClickAdapter presenter, int mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public void onChoose(int which) {
        int selectedMode = which;
        if (selectedMode == presenter.appearanceActivity.themeOption.maxCount) {
            return;
        }
        // The stored mode field is passed as the adapter position, and the chosen index as the
        // theme mode.
        presenter.appearanceActivity.handler.postDelayed(new ThemeModeApplyRunnable(presenter, selectedMode, mode), 50L);
    }
}
