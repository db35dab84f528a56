/*
 * Action cell model used as a heading with an icon: it passes type, title and image resource to
 * SettingsActionCellModel and reports the TITLE_WITH_ICON view type.
 */
package app.settings.items;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;
import sandbox.art.sandbox.adapters.models.Settings.SettingsActionCellModel;

public class TitleWithIconItem extends SettingsActionCellModel {
    public TitleWithIconItem(SettingsActionCellModelType type, CharSequence titleText, Integer imageResId) {
        super(type, titleText, imageResId);
    }

    @Override
    public Integer getViewType() {
        return SettingViewType.TITLE_WITH_ICON.getVal();
    }
}
