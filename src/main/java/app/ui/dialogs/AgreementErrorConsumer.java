/*
 * Failure handler for the username save: it ignores the error value and only calls the dialog's
 * onError callback, leaving the dialog open.
 */
package app.ui.dialogs;

public final class AgreementErrorConsumer implements io.reactivex.functions.Consumer {
    public final UsernameDialog owner;

    /** Constructs the instance. */
    public AgreementErrorConsumer(UsernameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object error) {
        owner.callbacks.onError();
    }
}
