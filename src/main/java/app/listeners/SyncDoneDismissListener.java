/*
 * Shared stateless click listener that dismisses its dialog; SyncDoneRunnable attaches it to the
 * sync-done positive button.
 */
package app.listeners;

import android.content.DialogInterface;

public final class SyncDoneDismissListener implements DialogInterface.OnClickListener {
    public static final SyncDoneDismissListener INSTANCE = new SyncDoneDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
