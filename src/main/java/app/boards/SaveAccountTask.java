/*
 * Callable that stores a bearer token in the account and returns that same account instance.
 */
package app.boards;

import java.util.concurrent.Callable;

import sandbox.art.sandbox.repositories.entities.Account;

public final class SaveAccountTask implements Callable<Account> {
    public final AccountStore accountStore;

    public final String bearerToken;

    public SaveAccountTask(AccountStore accountStore, String bearerToken) {
        this.accountStore = accountStore;
        this.bearerToken = bearerToken;
    }

    @Override
    public Account call() {
        Account oldAccount = accountStore.readAccount();
        // With no stored account, a blank one is created. Otherwise the other fields of the
        // existing account are kept.
        if (oldAccount == null) {
            oldAccount = new Account();
        }
        oldAccount.setBearer(bearerToken);
        accountStore.saveAccount(oldAccount);
        return oldAccount;
    }
}
