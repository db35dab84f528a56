/*
 * A dialog button handler that does nothing, shared by any button that needs no action.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoopDialogClickListener instance = new NoopDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
