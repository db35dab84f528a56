/*
 * Toggle row holding a checked state, title and key, exposed through Keyed and Titled and
 * reporting the BOOLEAN view type; checked is a public mutable field read and set directly.
 */
package app.settings.items;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;

public class SwitchSettingItem extends SettingItem implements Keyed, Titled {
    public boolean checked;
    public String title;
    public Integer key;

    public SwitchSettingItem(boolean checked, String title, Integer key) {
        this.checked = checked;
        this.title = title;
        this.key = key;
    }

    @Override
    public Integer getViewType() {
        return SettingViewType.BOOLEAN.getVal();
    }

    @Override
    public Integer getKey() {
        return this.key;
    }

    @Override
    public String getTitle() {
        return this.title;
    }
}
