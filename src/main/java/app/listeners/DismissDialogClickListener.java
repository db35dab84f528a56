/*
 * A stateless dialog button listener that dismisses the dialog whichever button was pressed, so
 * the shared instance can be reused.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public static final DismissDialogClickListener instance = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
