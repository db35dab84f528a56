package app.listeners;

import android.content.DialogInterface;

import sandbox.art.sandbox.activities.SettingsActivity;

/**
 * Shared listener that dismisses any dialog it is attached to, whichever button was pressed.
 */
public final class DismissDialogClickListener2 implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener2 INSTANCE = new DismissDialogClickListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = SettingsActivity.DEFAULT_MODE;
        dialogInterface.dismiss();
    }
}
