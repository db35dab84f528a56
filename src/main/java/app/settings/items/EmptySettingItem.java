/*
 * Settings row with no data that reports the EMPTY view type.
 */
package app.settings.items;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;

public class EmptySettingItem extends SettingItem {
    @Override
    public Integer getViewType() {
        return SettingViewType.EMPTY.getVal();
    }
}
