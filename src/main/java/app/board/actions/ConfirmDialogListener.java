/*
 * Positive-button handler for the dialog built in BaseBoardAction.confirm: a click runs the stored
 * callable directly on the thread delivering the click, which for dialogs is the main thread.
 */
package app.board.actions;

import android.content.DialogInterface;

import java.util.concurrent.Callable;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final Callable callable;

    public ConfirmDialogListener(Callable callable) {
        this.callable = callable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        Callable callable;
        // Any exception from the callable is logged and not rethrown.
        try {
            callable = this.callable;
            callable.call();
        } catch (Exception exception) {
            timber.log.Timber.e(exception, "Confirmed action failed");
        }
    }
}
