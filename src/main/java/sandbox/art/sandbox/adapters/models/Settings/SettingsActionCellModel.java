/*
 * Settings row model for an action entry, holding its title, a kind from the nested enum and an
 * optional integer key.
 */
package sandbox.art.sandbox.adapters.models.Settings;

import app.settings.items.Keyed;
import app.settings.items.SettingItem;

public class SettingsActionCellModel extends SettingItem implements Keyed
{
    public CharSequence title;
    public SettingsActionCellModelType type;
    /**
     * Boxed, so it can be null; getKey returns it unchanged.
     */
    public Integer key;

    public SettingsActionCellModel(SettingsActionCellModelType type, CharSequence title, Integer key)
    {
        this.title = title;
        this.type = type;
        this.key = key;
    }

    /**
     * Every instance reports ACTION, so the adapter always gets view type 3 for this model.
     */
    @Override
    public Integer getViewType()
    {
        return SettingViewType.ACTION.getVal();
    }

    @Override
    public Integer getKey()
    {
        return key;
    }

    public enum SettingsActionCellModelType
    {
        NORMAL,
        DESTRUCTIVE,
        DIALOG
    }
}
