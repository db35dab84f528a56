/*
 * Lets an account through only when its subscription is not active, and logs that flag as step 1.
 * Accounts with an active subscription stop the chain here.
 */
package l.a.a.b.subscription;

import android.util.Log;

import io.reactivex.functions.Predicate;

import sandbox.art.sandbox.repositories.entities.Account;

public final class InactiveAccountFilter implements Predicate<Account> {
    public final String tag;

    public InactiveAccountFilter(final String tag) {
        this.tag = tag;
    }

    @Override
    public final boolean test(final Account account) {
        Log.e(this.tag, "[1] Account: " + account.isSubscriptionActive());
        return !account.isSubscriptionActive();
    }
}
