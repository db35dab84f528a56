/*
 * Click handler for SingleChoiceDialog: it closes the dialog, then passes the tapped position to
 * the owner's listener if one is set.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final SingleChoiceDialog owner;

    /** Constructs the instance. */
    public ChoiceClickListener(SingleChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int index) {
        SingleChoiceDialog d = owner;
        // owner.dialog is assigned in show(), before any item can be tapped, and is closed before
        // the listener is told.
        d.dialog.dismiss();
        if (null != d.listener) d.listener.onChoose(index);
    }
}
