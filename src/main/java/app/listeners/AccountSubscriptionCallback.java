/*
 * Marks an account as having an active subscription and saves it once a ResultCallback delivers
 * the loaded account. The Throwable argument is not consulted, so the result is always treated as
 * an Account.
 */
package app.listeners;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.repositories.entities.Account;

import app.boards.AccountStore;
import app.boards.ResultCallback;

public final class AccountSubscriptionCallback implements ResultCallback {
    public final AccountStore presenter;

    public AccountSubscriptionCallback(AccountStore accountStore) {
        this.presenter = accountStore;
    }

    @Override // app.boards.ResultCallback
    public final void onResult(Object obj, Throwable th) {
        AccountStore accountStore = this.presenter;
        Account account = (Account) obj;
        ClickDebouncer clickThrottle = InAppActivity.clickThrottle;
        // The flag is set before saveAccount so that the stored copy carries the active
        // subscription.
        account.setSubsribtionActive();
        accountStore.saveAccount(account);
    }
}
