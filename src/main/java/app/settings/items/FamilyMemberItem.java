package app.settings.items;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;
import sandbox.art.sandbox.repositories.entities.Account;

/**
 * Settings row wrapping one family member under the FAMILY_MEMBER view type; QrCodeTask encodes
 * that member's JSON form.
 */
public class FamilyMemberItem extends SettingItem {
    public Account.FamilyMember member;

    /**
     * Empty marker type; QrCodeTask casts it to FilterPreviewListener to reach the row's holder.
     */
    public interface Callback { }

    public FamilyMemberItem(Account.FamilyMember member) {
        this.member = member;
    }

    @Override
    public Integer getViewType() {
        return SettingViewType.FAMILY_MEMBER.getVal();
    }
}
