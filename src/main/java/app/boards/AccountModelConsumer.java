/*
 * Copies a server AccountModel onto the held Account and then saves that account through
 * AccountStore, acting as an RxJava Consumer.
 */
package app.boards;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.api.models.AccountModel;
import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountModelConsumer implements Consumer {
    public final AccountStore accountStore;
    public final Account account;

    public AccountModelConsumer(AccountStore accountStore, Account account) {
        this.accountStore = accountStore;
        this.account = account;
    }

    @Override
    public final void accept(Object obj) {
        AccountStore accountStore = this.accountStore;
        Account account = this.account;
        AccountModel accountModel = (AccountModel) obj;
        // applyModel runs before saveAccount so that the saved account already carries the model's
        // data.
        account.applyModel(accountModel);
        accountStore.saveAccount(account);
    }
}
