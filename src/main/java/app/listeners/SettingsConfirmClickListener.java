/*
 * Confirm-button handler for a settings row. It shows a loading state on the row's view holder and
 * queues a family-leave flow that first obtains the account.
 */
package app.listeners;

import android.content.DialogInterface;

import java.util.Objects;

import app.board.AccountOperations;
import app.board.FamilyLeaveCallback;
import app.board.preview.SettingsAdapter.BaseSettingViewHolder;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class SettingsConfirmClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final BaseSettingViewHolder holder;
    /**
     * The row's adapter position, carried into SettingsCallback together with the holder so the
     * outcome is tied to the same row.
     */
    public final int position;

    public SettingsConfirmClickListener(SettingsActivity settingsActivity, BaseSettingViewHolder baseSettingViewHolder, int position) {
        this.activity = settingsActivity;
        this.holder = baseSettingViewHolder;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity settingsActivity = this.activity;
        BaseSettingViewHolder baseSettingViewHolder = this.holder;
        int position = this.position;
        Objects.requireNonNull(settingsActivity);
        // Loading is shown on the calling thread before the work is queued, so the row reacts at
        // once.
        baseSettingViewHolder.showLoading();
        AccountOperations accountOperations = settingsActivity.itemsPresenter;
        SettingsCallback settingsCallback = new SettingsCallback(settingsActivity, position, baseSettingViewHolder);
        // The repository call runs only when taskQueue executes the task. FamilyLeaveCallback is
        // built with the operations object and settingsCallback, and it receives the account
        // result.
        accountOperations.taskQueue.submit(() -> accountOperations.repository.getAccountOrFetch(new FamilyLeaveCallback(accountOperations, settingsCallback)));
    }
}
