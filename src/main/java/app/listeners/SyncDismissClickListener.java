/*
 * Shared stateless click handler that dismisses the clicked dialog rather than cancelling it.
 */
package app.listeners;

import android.content.DialogInterface;

public final class SyncDismissClickListener implements DialogInterface.OnClickListener {
    public static final SyncDismissClickListener INSTANCE = new SyncDismissClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
