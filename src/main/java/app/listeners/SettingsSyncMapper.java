/*
 * Runs after an acknowledgement. It clears the stored account, fetches an auth token, and turns
 * the token into an Account through TokenLoginMapper. SettingsAccountConsumer receives the Account
 * before it is emitted.
 */
package app.listeners;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import app.api.client.ApiClient;
import app.boards.AccountClearAction;
import app.boards.AccountStore;
import app.boards.IoSchedulerTransformer;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.api.models.AcknowledgedModel;
import sandbox.art.sandbox.repositories.entities.Account;

public final class SettingsSyncMapper implements Function<AcknowledgedModel, Single<Account>> {
    public final SettingsActivity activity;
    public final ApiClient presenter;

    public SettingsSyncMapper(SettingsActivity activity, ApiClient presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public final Single<Account> apply(AcknowledgedModel ignored) {
        AccountStore store = activity.familyRepository;
        AccountClearAction clearAction = new AccountClearAction(store);
        // The acknowledgement is ignored. andThen subscribes the token fetch only after the clear
        // action completes, so login always follows the clear.
        return Completable.fromAction(clearAction)
                .compose(IoSchedulerTransformer.instance)
                .andThen(activity.familyRepository.fetchAuthToken()
                        .flatMap(new TokenLoginMapper(activity))
                        .doOnSuccess(new SettingsAccountConsumer(presenter)));
    }
}
