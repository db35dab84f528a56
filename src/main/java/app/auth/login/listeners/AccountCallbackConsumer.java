/*
 * Relays a successfully loaded account from an RxJava stream to the login fragment's listener, but
 * only when a listener is attached.
 */
package app.auth.login.listeners;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountCallbackConsumer implements io.reactivex.functions.Consumer {
    public final LoginFragment fragment;

    public AccountCallbackConsumer(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        LoginFragment fragment = this.fragment;
        Account account = (Account) o;
        LoginFragment.LoginListener listener = fragment.listener;
        // A null listener means nobody is attached, so the account is dropped without error.
        if (listener != null) {
            listener.onLoginSuccess(account);
        }
    }
}
