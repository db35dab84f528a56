package app.listeners;

import android.content.DialogInterface;

import sandbox.art.sandbox.activities.SettingsActivity;

/**
 * Closes the dialog whichever button was pressed; stateless, so one instance is shared.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public static final DismissClickListener2 instance = new DismissClickListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int requestCode = SettingsActivity.REQUEST_CODE;
        dialog.dismiss();
    }
}
