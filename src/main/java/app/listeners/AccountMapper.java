/*
 * Maps an incoming Account to a sync request on the SettingsActivity account store, so a chain
 * that first yields an account goes on to a sync that emits an acknowledgement.
 */
package app.listeners;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.api.models.AcknowledgedModel;
import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountMapper implements Function<Account, SingleSource<AcknowledgedModel>> {
    public final SettingsActivity activity;

    public AccountMapper(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final SingleSource<AcknowledgedModel> apply(Account account) {
        // The account argument is never read, and each call starts a new syncAccount request.
        return activity.accountStore.syncAccount();
    }
}
