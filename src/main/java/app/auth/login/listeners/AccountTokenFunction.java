/*
 * Maps an emitted account to the fragment's account-creation Single, for use inside a
 * flatMap-style chain.
 */
package app.auth.login.listeners;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountTokenFunction implements io.reactivex.functions.Function {
    public final LoginFragment fragment;

    public AccountTokenFunction(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object o) {
        LoginFragment fragment = this.fragment;
        Account p = (Account) o;
        // The incoming account is cast but not used further. The returned Single comes only from
        // the fragment's account service.
        return fragment.accountService.createAccountSingle();
    }
}
