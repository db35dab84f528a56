/*
 * Reads theme and view-mode settings from a private preferences file named "Theme_Preference".
 */
package app.boards;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePreferences {
    public final SharedPreferences prefs;
    /**
     * Refers to the same SharedPreferences object as prefs.
     */
    public final SharedPreferences preferences;

    public ThemePreferences(Context context) {
        this.prefs = context.getSharedPreferences("Theme_Preference", Context.MODE_PRIVATE);
        this.preferences = this.prefs;
    }

    public int getViewMode() {
        int viewMode = prefs.getInt("view_mode", 0);
        // Maps the stored code to the returned value: 1 gives 3, 2 gives 4, and 0, a missing key
        // or any other number gives 2.
        switch (viewMode) {
            case 1:
                return 3;
            case 2:
                return 4;
            default:
                return 2;
        }
    }

    public int getThemeMode() {
        // Returned as stored, with 0 when the key is absent.
        return prefs.getInt("theme_mode", 0);
    }
}
