/*
 * Dialog button handler that just closes the dialog it belongs to. It holds no state, so one
 * shared instance serves every dialog.
 */
package app.auth.login.listeners;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
