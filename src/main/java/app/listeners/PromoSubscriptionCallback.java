/*
 * Marks a received Account's subscription as active and saves it through the AccountStore; the
 * throwable argument is not read.
 */
package app.listeners;

import app.boards.AccountStore;
import app.boards.ResultCallback;
import sandbox.art.sandbox.repositories.entities.Account;

public final class PromoSubscriptionCallback implements ResultCallback {
    public final AccountStore repository;

    public PromoSubscriptionCallback(AccountStore repository) {
        this.repository = repository;
    }

    @Override
    public final void onResult(Object object, Throwable throwable) {
        Account account = (Account) object;
        account.setSubsribtionActive();
        repository.saveAccount(account);
    }
}
