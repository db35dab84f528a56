/*
 * Runs at subscription and posts the popup's loading indicator to the fragment's handler with a
 * 300 ms delay, so brief requests never show it.
 */
package app.auth.login.listeners;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class PopupDelayedDismissTask implements io.reactivex.functions.Consumer {
    public final LoginFragment fragment;

    public PopupDelayedDismissTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        LoginFragment fragment = this.fragment;
        io.reactivex.disposables.Disposable d = (io.reactivex.disposables.Disposable) o;
        // fragment.popup is read when this line runs, so a null popup fails here rather than when
        // the delayed task runs.
        fragment.handler.postDelayed(fragment.popup::showLoading, 300L);
    }
}
