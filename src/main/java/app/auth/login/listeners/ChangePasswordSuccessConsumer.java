/*
 * Handles a successful password change by notifying the fragment's listener and then closing the
 * fragment.
 */
package app.auth.login.listeners;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

public final class ChangePasswordSuccessConsumer implements io.reactivex.functions.Consumer {
    public final ChangePasswordFragment fragment;

    public ChangePasswordSuccessConsumer(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        ChangePasswordFragment fragment = this.fragment;
        ChangePasswordFragment.ChangePasswordListener listener = fragment.listener;
        // Dismissal sits inside the null check, so with no listener attached the fragment stays
        // open.
        if (listener != null) {
            listener.onPasswordChanged();
            fragment.dismiss();
        }
    }
}
