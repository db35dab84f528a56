/*
 * Action cell that adds a subtitle and an integer action id to SettingsActionCellModel, which
 * takes the type, title and image resource, and reports the SUB_ACTION view type.
 */
package app.settings.items;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;
import sandbox.art.sandbox.adapters.models.Settings.SettingsActionCellModel;

public class SubActionItem extends SettingsActionCellModel {
    public int actionId;
    public CharSequence subtitle;

    public SubActionItem(SettingsActionCellModelType type, CharSequence subtitle, CharSequence titleText,
            int actionId, int imageResId) {
        super(type, titleText, imageResId);
        this.subtitle = subtitle;
        this.actionId = actionId;
    }

    @Override
    public Integer getViewType() {
        return SettingViewType.SUB_ACTION.getVal();
    }
}
