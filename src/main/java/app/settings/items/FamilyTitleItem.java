/*
 * Heading row for a family section that reports the FAMILY_TITLE view type and exposes its title
 * through Titled; familyId and order are kept as plain fields for whoever builds the list.
 */
package app.settings.items;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;

public class FamilyTitleItem extends SettingItem implements Titled {
    public Integer familyId;
    public String title;
    public Integer order;

    public FamilyTitleItem(String title, Integer familyId, Integer order) {
        this.title = title;
        this.familyId = familyId;
        this.order = order;
    }

    @Override
    public Integer getViewType() {
        return SettingViewType.FAMILY_TITLE.getVal();
    }

    @Override
    public String getTitle() {
        return this.title;
    }
}
