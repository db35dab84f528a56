/*
 * Applies a chosen theme mode. It saves the mode as theme_mode in preferences, stores it in the
 * theme option row, replaces and redraws that row at the given adapter position, then reapplies
 * night mode.
 */
package app.listeners;

import app.board.preview.SettingsAdapter;

public final class ThemeModeApplyRunnable implements Runnable {
    public final AppearanceItemClickAdapter presenter;
    public final int mode;
    public final int position;

    public ThemeModeApplyRunnable(AppearanceItemClickAdapter presenter, int mode, int position) {
        this.presenter = presenter;
        this.mode = mode;
        this.position = position;
    }

    @Override
    public void run() {
        presenter.appearanceActivity.settings.preferences.edit().putInt("theme_mode", mode).apply();
        // maxCount holds the selected mode, and ThemeModeSelectedListener compares against it to
        // skip choosing the same mode again.
        presenter.appearanceActivity.themeOption.maxCount = mode;
        SettingsAdapter adapter = presenter.appearanceActivity.adapter;
        adapter.items.set(position, presenter.appearanceActivity.themeOption);
        adapter.notifyItemRangeChanged(position, 1);
        presenter.appearanceActivity.delegate.applyNightMode(true);
    }
}
