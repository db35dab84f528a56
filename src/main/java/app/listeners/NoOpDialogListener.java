/*
 * Shared click handler that takes no action; it holds no state, so the single INSTANCE can be
 * reused anywhere.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // empty
    }
}
