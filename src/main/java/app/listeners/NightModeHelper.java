/*
 * Applies the stored theme preference to AppCompat's night mode for one activity. applyNightMode
 * turns the stored mode into a day or night choice and updates the process-wide default only when
 * it differs. It then either recreates the activity or aligns the activity's local night mode with
 * that default. isSystemNightMode supplies the choice when the stored mode follows the system.
 */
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

    public void applyNightMode(boolean recreate) {
        int currentMode = AppCompatDelegate.getDefaultNightMode();
        boolean nightWanted;
        // Mode 2 forces night, 1 forces day, 0 follows the system, and any other value falls back
        // to day.
        if (nightModeManager.getThemeMode() == 2) {
            nightWanted = true;
        } else if (nightModeManager.getThemeMode() == 1) {
            nightWanted = false;
        } else if (!(nightModeManager.getThemeMode() == 0)) {
            nightWanted = false;
        } else {
            nightWanted = isSystemNightMode();
        }
        // The default mode changes only when it differs; otherwise nightModeEnabled is left as is.
        if (nightWanted && currentMode != AppCompatDelegate.MODE_NIGHT_YES) {
            nightModeEnabled = true;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (!nightWanted && currentMode != AppCompatDelegate.MODE_NIGHT_NO) {
            nightModeEnabled = false;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // With recreate true the activity restarts and picks up the new default. Otherwise only a
        // local mode that differs from the default is overwritten.
        if (recreate) {
            activity.recreate();
        } else if (activity.getDelegate().getLocalNightMode() != AppCompatDelegate.getDefaultNightMode()) {
            activity.getDelegate().setLocalNightMode(AppCompatDelegate.getDefaultNightMode());
        }
    }

    public final boolean isSystemNightMode() {
        // Below API 28 the system setting is not read and day is assumed; a null UiModeManager
        // also yields day.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService("uimode");
        return uiModeManager != null && uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }
}
