/*
 * List row with a title, a list of strings, a maximum count and a key, exposed through Keyed and
 * Titled and reporting the LIST view type.
 */
package app.settings.items;

import java.util.ArrayList;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;

public class ListItem extends SettingItem implements Keyed, Titled {
    /**
     * The reference is final but the list is stored as passed, so the caller's later changes show
     * through; maxCount is only stored.
     */
    public final ArrayList<String> items;
    public Integer key;
    public Integer maxCount;
    public String title;

    public ListItem(String title, ArrayList<String> items, int maxCount, int key) {
        this.title = title;
        this.items = items;
        this.maxCount = maxCount;
        this.key = key;
    }

    @Override
    public Integer getViewType() {
        return SettingViewType.LIST.getVal();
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
