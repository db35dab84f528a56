package app.boards;

import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountSubscriber implements g.c.z<Account> {
    public final AccountStore store;

    public AccountSubscriber(AccountStore store) {
        this.store = store;
    }

    /**
     * The stored account is read on each subscription and passed to fetchAccount.
     */
    @Override
    public void a(g.c.x<Account> emitter) {
        final Account account = store.readAccount();
        store.fetchAccount(account, new AccountEmitterCallback(emitter));
    }
}
