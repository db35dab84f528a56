/*
 * Maps an auth token response to the Account single that the family repository builds from that
 * token.
 */
package app.listeners;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.api.models.AuthTokenModel;
import sandbox.art.sandbox.repositories.entities.Account;

public final class TokenLoginMapper implements Function<AuthTokenModel, SingleSource<Account>> {
    public final SettingsActivity activity;

    public TokenLoginMapper(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final SingleSource<Account> apply(AuthTokenModel model) {
        // Only the token string is passed on, and a new request starts on each call.
        return activity.familyRepository.accountFromToken(model.getToken());
    }
}
