/*
 * Builds a Single of the account: on subscribe it reads the stored account and hands it to the
 * store's fetch, whose callback relays the outcome to the emitter.
 */
package app.boards;

import sandbox.art.sandbox.repositories.entities.Account;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class AccountSubscriber implements SingleOnSubscribe<Account> {
    public final AccountStore store;

    public AccountSubscriber(AccountStore store) {
        this.store = store;
    }

    @Override
    public void subscribe(SingleEmitter<Account> emitter) {
        final Account account = store.readAccount();
        store.fetchAccount(account, new AccountEmitterCallback(emitter));
    }
}
