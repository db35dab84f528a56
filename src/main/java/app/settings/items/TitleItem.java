/*
 * Plain section heading row carrying only a title and reporting the TITLE view type.
 */
package app.settings.items;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;

public class TitleItem extends SettingItem implements Titled {
    public String title;

    public TitleItem(String title) {
        this.title = title;
    }

    @Override
    public Integer getViewType() {
        return SettingViewType.TITLE.getVal();
    }

    @Override
    public String getTitle() {
        return this.title;
    }
}
