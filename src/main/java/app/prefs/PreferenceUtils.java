package app.prefs;

import android.content.SharedPreferences;

/**
 * Small writes to the app's shared preferences.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
