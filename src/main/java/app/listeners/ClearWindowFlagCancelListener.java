/*
 * Cancel handler that clears FLAG_KEEP_SCREEN_ON from the settings activity's window so the screen
 * may turn off again; a plain dismiss does not reach it.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.WindowManager;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class ClearWindowFlagCancelListener implements DialogInterface.OnCancelListener {
    public final SettingsActivity activity;

    public ClearWindowFlagCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
