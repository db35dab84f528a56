package app.listeners;

import android.app.UiModeManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.boards.ThemePreferences;
import app.image.AppUtils;

/* Switching app between day-night modes.
   Helps AppCompatActivity with dark mode changes.
 */
public class NightModeHelper {
    public final AppCompatActivity activity;
    public final ThemePreferences nightModeManager;
    public boolean nightModeEnabled;

    public NightModeHelper(AppCompatActivity appCompatActivity) {
        activity = appCompatActivity;
        nightModeManager = AppUtils.getSyncStore(appCompatActivity.getApplicationContext());
    }

    /**
     * Stored theme mode: 2 is night, 1 is day, 0 follows the system, and any other value falls
     * back to day.
     */
    public void applyNightMode(boolean z) {
        int i = AppCompatDelegate.getDefaultNightMode();
        boolean z2;
        if (nightModeManager.getThemeMode() == 2) {
            z2 = true;
        } else if (nightModeManager.getThemeMode() == 1) {
            z2 = false;
        } else if (!(nightModeManager.getThemeMode() == 0)) {
            z2 = false;
        } else {
            z2 = isSystemNightMode();
        }
        // The default mode (2 is MODE_NIGHT_YES, 1 is MODE_NIGHT_NO) changes only when it differs;
        // otherwise nightModeEnabled is left as is.
        if (z2 && i != 2) {
            nightModeEnabled = true;
            AppCompatDelegate.setDefaultNightMode(2);
        } else if (!z2 && i != 1) {
            nightModeEnabled = false;
            AppCompatDelegate.setDefaultNightMode(1);
        }
        // true recreates the activity; otherwise only a differing local night mode is brought in
        // line with the default.
        if (z) {
            activity.recreate();
        } else if (activity.getDelegate().getLocalNightMode() != AppCompatDelegate.getDefaultNightMode()) {
            activity.getDelegate().setLocalNightMode(AppCompatDelegate.getDefaultNightMode());
        }
    }

    public final boolean isSystemNightMode() {
        // Before API 28 the system setting is not read and day is assumed.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService("uimode");
        return uiModeManager != null && uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }
}
