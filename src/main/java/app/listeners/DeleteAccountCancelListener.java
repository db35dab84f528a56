/*
 * Cancel handler for the delete-account dialog, which only dismisses the dialog and leaves the
 * account untouched.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DeleteAccountCancelListener implements DialogInterface.OnClickListener {
    /**
     * One stateless shared instance is enough.
     */
    public static final DeleteAccountCancelListener instance = new DeleteAccountCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
