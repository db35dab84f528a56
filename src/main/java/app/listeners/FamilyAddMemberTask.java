/*
 * Applies the result of removing a family member to the settings list. On success it drops the row
 * at position from the adapter's items, brings back the "add member" cell if the family was full,
 * and updates the member count kept in the title row. On failure it stops the loading state of the
 * given view holder and shows the error message, or a default error text. success must not be null
 * because it is unboxed.
 */
package app.listeners;

import java.util.Objects;

import app.board.preview.SettingsAdapter;
import app.settings.items.FamilyTitleItem;
import app.settings.items.HostFamilyItem;
import app.settings.items.SettingItem;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.adapters.models.Settings.SettingsActionCellModel;
import sandbox.art.sandboyksksb.R;

public final class FamilyAddMemberTask implements Runnable {
    public final SettingsActivity activity;
    public final Boolean success;
    public final int position;
    public final SettingsAdapter.BaseSettingViewHolder request;
    public final Throwable error;

    public FamilyAddMemberTask(SettingsActivity settingsActivity, Boolean isSuccess, int memberPosition, SettingsAdapter.BaseSettingViewHolder viewHolder, Throwable throwable) {
        this.activity = settingsActivity;
        this.success = isSuccess;
        this.position = memberPosition;
        this.request = viewHolder;
        this.error = throwable;
    }

    @Override
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        Boolean isSuccess = this.success;
        int removedPosition = this.position;
        SettingsAdapter.BaseSettingViewHolder viewHolder = this.request;
        Throwable throwable = this.error;
        Objects.requireNonNull(settingsActivity);
        if (isSuccess.booleanValue()) {
            SettingsActionCellModel settingsActionCellModel = new SettingsActionCellModel(SettingsActionCellModel.SettingsActionCellModelType.NORMAL, settingsActivity.getResources().getString(R.string.family_access_action_add_member), 3);
            SettingsAdapter settingsAdapter = settingsActivity.adapter;
            int memberCount = 0;
            int lastMemberIndex = 0;
            int titleIndex = 0;
            // A single pass counts the HostFamilyItem rows and notes the index of the last one and
            // of the FamilyTitleItem. All indexes are taken before anything is removed.
            for (SettingItem item : settingsAdapter.items) {
                if (item instanceof HostFamilyItem) {
                    memberCount++;
                    lastMemberIndex = settingsAdapter.items.indexOf(item);
                    continue;
                }
                if (item instanceof FamilyTitleItem) {
                    titleIndex = settingsAdapter.items.indexOf(item);
                }
            }
            // A full family had no "add member" cell, so it comes back in place of the removed member.
            if (memberCount == 5) {
                // If the removed row was the last member, the add cell takes its place and one
                // changed row is reported.
                if (removedPosition == lastMemberIndex) {
                    settingsAdapter.items.remove(removedPosition);
                    settingsAdapter.items.add(removedPosition, settingsActionCellModel);
                    settingsAdapter.notifyItemRangeChanged(removedPosition, 1);
                } else {
                    // Otherwise the removal shifts later rows up by one, so lastMemberIndex now
                    // points just after the last remaining member. Example: with the title at 0
                    // and members at 1 to 5, removing position 2 leaves members at 1 to 4, and the
                    // add cell goes in at 5.
                    settingsAdapter.items.remove(removedPosition);
                    settingsAdapter.items.add(lastMemberIndex, settingsActionCellModel);
                    settingsAdapter.notifyItemRangeRemoved(removedPosition, 1);
                    settingsAdapter.notifyItemInserted(lastMemberIndex);
                }
            } else {
                // With fewer than 5 members the add cell is already there, so the row is only
                // removed.
                settingsAdapter.items.remove(removedPosition);
                settingsAdapter.notifyItemRangeRemoved(removedPosition, 1);
            }
            ((FamilyTitleItem) settingsAdapter.items.get(titleIndex)).familyId = memberCount - 1;
            settingsAdapter.notifyItemChanged(titleIndex);
            return;
        }
        viewHolder.hideLoading();
        if (throwable != null) {
            settingsActivity.showMessage(throwable.getMessage());
        } else {
            settingsActivity.showMessage(settingsActivity.getResources().getString(R.string.default_error_text));
        }
    }
}
