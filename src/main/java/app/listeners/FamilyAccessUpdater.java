/*
 * Applies the result of a family-access request to the settings list. On success it replaces the
 * row at position with a member row for this device and inserts a footer directly below it. On
 * failure it stops that row's loading state and shows an error.
 */
package app.listeners;

import app.board.preview.SettingsAdapter;
import app.settings.items.FamilyMemberItem;
import app.settings.items.FooterItem;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

public final class FamilyAccessUpdater implements Runnable {
    public final SettingsActivity activity;
    public final int position;
    public final SettingsAdapter.BaseSettingViewHolder item;
    public final Boolean message;
    public final Throwable error;

    public FamilyAccessUpdater(SettingsActivity activity, Boolean message, int position,
                               SettingsAdapter.BaseSettingViewHolder item, Throwable error) {
        this.activity = activity;
        this.message = message;
        this.position = position;
        this.item = item;
        this.error = error;
    }

    @Override
    public final void run() {
        // message is a Boolean that is unboxed here, so it must not be null.
        if (message) {
            // The member is built from the current account id and this device's name.
            Account.FamilyMember member = new Account.FamilyMember(activity.account.getId(),
                    SettingsActivity.getDeviceName());
            FamilyMemberItem memberItem = new FamilyMemberItem(member);
            SettingsAdapter adapter = activity.adapter;
            adapter.items.set(position, memberItem);
            // Only the one replaced row is refreshed, with range start position and count 1.
            adapter.notifyItemRangeChanged(position, 1);
            // The more-action text serves as the format argument here and is also passed
            // separately as FooterItem's second argument.
            String footer = String.format(
                    activity.getResources().getString(R.string.settings_family_access_member_footer),
                    activity.getResources().getString(R.string.settings_family_access_footer_more_action));
            FooterItem footerItem = new FooterItem(footer,
                    activity.getResources().getString(R.string.settings_family_access_footer_more_action), 0);
            // With position 3, the member row stays at 3 and the footer is inserted at 4.
            activity.adapter.insertItem(position + 1, footerItem);
        } else {
            item.hideLoading();
            // Falls back to default_error_text when no throwable was given.
            activity.showError(error != null
                    ? error.getMessage()
                    : activity.getResources().getString(R.string.default_error_text));
        }
    }
}
