/*
 * Base of the settings rows; each subclass reports its row type as a SettingViewType value.
 */
package app.settings.items;

public abstract class SettingItem {
    public abstract Integer getViewType();
}
