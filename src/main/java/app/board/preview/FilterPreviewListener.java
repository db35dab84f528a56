/*
 * Holds a member row's view holder as a FamilyMemberItem.Callback and adds no methods of its own.
 */
package app.board.preview;

import app.settings.items.FamilyMemberItem;

public final class FilterPreviewListener implements FamilyMemberItem.Callback {
    public final SettingsAdapter.MemberViewHolder holder;

    public FilterPreviewListener(SettingsAdapter.MemberViewHolder holder) {
        this.holder = holder;
    }

}
