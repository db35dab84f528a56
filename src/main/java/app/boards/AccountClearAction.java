/*
 * Clears the saved account when run, by handing null to AccountStore.saveAccount; it is used as an
 * RxJava Action.
 */
package app.boards;

import io.reactivex.functions.Action;

public final class AccountClearAction implements Action {
    public final AccountStore accountStore;

    public AccountClearAction(AccountStore accountStore) {
        this.accountStore = accountStore;
    }

    @Override
    public final void run() {
        this.accountStore.saveAccount(null);
    }
}
