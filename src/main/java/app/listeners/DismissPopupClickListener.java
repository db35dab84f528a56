/*
 * Stateless click listener, shared through INSTANCE, that dismisses the dialog whichever button
 * was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissPopupClickListener implements DialogInterface.OnClickListener {
    public static final DismissPopupClickListener INSTANCE = new DismissPopupClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
