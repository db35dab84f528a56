/*
 * Stateless listener that dismisses whichever dialog it is attached to, so one shared instance can
 * serve any number of dialogs.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

public final class CancelChoiceListener implements DialogInterface.OnClickListener {

    public static final CancelChoiceListener INSTANCE = new CancelChoiceListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
