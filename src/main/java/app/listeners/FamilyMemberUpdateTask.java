/*
 * Applies the result of adding or updating a family member to the settings list. The pending
 * cell's loading state always stops first. On success the member becomes a HostFamilyItem row
 * placed after the other members: a row with the same account id is removed and added again at the
 * end, and when the family becomes full the new row takes the place of the "add member" cell. The
 * title row then gets the new member count. On failure the error message, or a default error text,
 * is shown.
 */
package app.listeners;

import java.util.ArrayList;

import app.board.preview.SettingsAdapter;
import app.settings.items.FamilyTitleItem;
import app.settings.items.HostFamilyItem;
import app.settings.items.SettingItem;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

public final class FamilyMemberUpdateTask implements Runnable {
    public final SettingsActivity activity;
    public final Boolean success;
    public final Account.FamilyMember member;
    public final Throwable error;

    public FamilyMemberUpdateTask(SettingsActivity settingsActivity, Boolean isSuccess, Account.FamilyMember familyMember, Throwable throwable) {
        this.activity = settingsActivity;
        this.success = isSuccess;
        this.member = familyMember;
        this.error = throwable;
    }

    @Override
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        Boolean isSuccess = this.success;
        Account.FamilyMember familyMember = this.member;
        Throwable throwable = this.error;
        settingsActivity.pendingCell.hideLoading();
        if (isSuccess.booleanValue()) {
            HostFamilyItem hostFamilyItem = new HostFamilyItem(familyMember);
            SettingsAdapter settingsAdapter = settingsActivity.adapter;
            int titleIndex = 0;
            int existingIndex = -1;
            int lastMemberIndex = -1;
            // memberCount starts at 1 to include the incoming member, so after the scan it is the
            // count after the change. Example: two listed members plus a new one give 3.
            int memberCount = 1;
            for (SettingItem item : settingsAdapter.items) {
                if (item instanceof HostFamilyItem) {
                    // Rows are matched by account id.
                    if (((HostFamilyItem) item).member.getAccountId().equals(hostFamilyItem.member.getAccountId())) {
                        existingIndex = settingsAdapter.items.indexOf(item);
                    }
                    lastMemberIndex = settingsAdapter.items.indexOf(item);
                    memberCount++;
                    continue;
                }
                if (item instanceof FamilyTitleItem) {
                    titleIndex = settingsAdapter.items.indexOf(item);
                }
            }
            // An already listed member is removed first and added again below.
            if (existingIndex != -1) {
                // Removing the old row shifts later indexes up by one. Example: with the title at
                // 0 and members at 1 to 3, updating the member at 2 moves lastMemberIndex from 3
                // to 2, and the row is inserted at 3, after the two others.
                lastMemberIndex--;
                settingsAdapter.items.remove(existingIndex);
                settingsAdapter.notifyItemRemoved(existingIndex);
                // The updated member was counted both as a listed row and as the incoming one, so
                // it is taken off once.
                memberCount--;
            }
            // Below 5 members the add cell stays, and an already listed member has no add cell to
            // take; either way the row is inserted, after the last member or right after the title
            // when there are none.
            if (memberCount < 5 || existingIndex != -1) {
                int insertIndex;
                // A lastMemberIndex of -1 means no member row was found.
                if (lastMemberIndex != -1) {
                    insertIndex = lastMemberIndex + 1;
                } else {
                    insertIndex = titleIndex + 1;
                }
                settingsAdapter.items.add(insertIndex, hostFamilyItem);
                settingsAdapter.notifyItemInserted(insertIndex);
            } else {
                // The family is full: the member takes the place of the "add member" cell.
                ArrayList<SettingItem> items = settingsAdapter.items;
                // This branch runs when a new member brings the count to 5 or more. The row right
                // after the last member must be the add cell, which is replaced and reported as
                // one changed row. Example: with four members at 1 to 4, the add cell at 5 is
                // replaced by the new member.
                int replaceIndex = lastMemberIndex + 1;
                items.remove(replaceIndex);
                settingsAdapter.items.add(replaceIndex, hostFamilyItem);
                settingsAdapter.notifyItemChanged(replaceIndex);
            }
            ((FamilyTitleItem) settingsAdapter.items.get(titleIndex)).familyId = memberCount;
            settingsAdapter.notifyItemChanged(titleIndex);
        } else if (throwable != null) {
            settingsActivity.showMessage(throwable.getMessage());
        } else {
            settingsActivity.showMessage(settingsActivity.getResources().getString(R.string.default_error_text));
        }
    }
}
