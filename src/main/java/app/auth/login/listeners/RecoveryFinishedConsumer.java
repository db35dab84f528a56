/*
 * Cleanup that runs when the recovery request ends, whether it succeeded or failed. It cancels the
 * pending delayed loading popup, closes the popup and re-enables the email and password inputs.
 */
package app.auth.login.listeners;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class RecoveryFinishedConsumer implements io.reactivex.functions.BiConsumer {
    public final LoginFragment fragment;

    public RecoveryFinishedConsumer(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o, Object o2) {
        LoginFragment fragment = this.fragment;
        Throwable throwable = (Throwable) o2;
        // Passing null removes every pending callback and message on the handler, including the
        // 300 ms show task if it has not run yet.
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.popup.dismiss();
        fragment.password.setEnabled(true);
        fragment.email.setEnabled(true);
        // The register button's enabled state is left to this call rather than set directly.
        fragment.updateSubmitState();
    }
}
