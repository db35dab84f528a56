/*
 * Reads and writes user options kept in the private "Settings" shared preferences. When a key is
 * absent, each getter returns its own default: 2 for the double-tap mode and true for every
 * boolean option.
 */
package app.board;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    public final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    public int getDoubleTapMode() {
        return preferences.getInt("double_tap_mode", 2);
    }

    /**
     * Fill mode has no key of its own and always returns the double-tap mode value.
     */
    public int getFillMode() {
        return getDoubleTapMode();
    }

    public boolean isAutoSwitchColor() {
        return preferences.getBoolean("auto_switch_color", true);
    }

    public boolean isGdprAnalyticsEnabled() {
        return preferences.getBoolean("gdpr_analytics_enabled", true);
    }

    public void setGdprAnalyticsEnabled(boolean enabled) {
        // apply() writes to disk in the background, but reads through the same preferences see the
        // new value at once.
        preferences.edit().putBoolean("gdpr_analytics_enabled", enabled).apply();
    }

    public boolean isActiveSquare() {
        return preferences.getBoolean("active_square", true);
    }

    public boolean isMagnifierEnabled() {
        return preferences.getBoolean("magnifier_enabled", true);
    }

}
