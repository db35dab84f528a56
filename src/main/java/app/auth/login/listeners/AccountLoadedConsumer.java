/*
 * Connects the login fragment's email and password fields to their editor-action, focus and text
 * listeners once an account-load callback fires. Each listener gets the same fragment instance.
 */
package app.auth.login.listeners;

import app.boards.ResultCallback;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountLoadedConsumer implements ResultCallback {
    public final LoginFragment fragment;

    public AccountLoadedConsumer(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o, Throwable e) {
        LoginFragment fragment = this.fragment;
        Account account = (Account) o;
        // The result and error arguments are never read. Registration happens on every callback,
        // so a second callback would add another text watcher to each field.
        fragment.email.setOnEditorActionListener(new EmailEditorActionListener(fragment));
        fragment.email.setOnFocusChangeListener(new EmailFocusListener(fragment));
        fragment.email.addTextChangedListener(new EmailTextWatcher(fragment));
        fragment.password.addTextChangedListener(new PasswordTextWatcher(fragment));
        fragment.password.setOnEditorActionListener(new LoginEditorActionListener(fragment));
        fragment.password.setOnFocusChangeListener(new PasswordFocusListener(fragment));
    }
}
