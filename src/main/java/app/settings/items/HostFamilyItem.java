/*
 * Settings row holding one family member under the HOST_FAMILY view type, without the callback
 * type that FamilyMemberItem declares.
 */
package app.settings.items;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;
import sandbox.art.sandbox.repositories.entities.Account;

public class HostFamilyItem extends SettingItem {
    public Account.FamilyMember member;

    public HostFamilyItem(Account.FamilyMember member) {
        this.member = member;
    }

    @Override
    public Integer getViewType() {
        return SettingViewType.HOST_FAMILY.getVal();
    }
}
