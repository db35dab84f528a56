/*
 * Footer row holding a title, body text and an int key, exposed through Keyed and Titled and
 * reporting the FOOTER view type.
 */
package app.settings.items;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;

public class FooterItem extends SettingItem implements Keyed, Titled {
    public int key;
    public String text;
    public String title;

    public FooterItem(String title, String text, int key) {
        this.title = title;
        this.text = text;
        this.key = key;
    }

    @Override
    public Integer getViewType() {
        return SettingViewType.FOOTER.getVal();
    }

    @Override
    public Integer getKey() {
        // The int key is boxed to Integer here, so it is never null.
        return this.key;
    }

    @Override
    public String getTitle() {
        return this.title;
    }
}
