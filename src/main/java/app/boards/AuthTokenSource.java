/*
 * Starts an auth-token request when a Single is subscribed. It gets the API client for the store's
 * context and enqueues requestAuthToken asynchronously, handing AuthTokenCallback both the store
 * and the emitter so that the callback can signal the Single.
 */
package app.boards;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import app.api.client.ApiClient;

public final class AuthTokenSource implements SingleOnSubscribe {
    public final AccountStore accountStore;

    public AuthTokenSource(AccountStore accountStore) {
        this.accountStore = accountStore;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        AccountStore accountStore = this.accountStore;
        ApiClient.getInstance(accountStore.context).getOpenApi().requestAuthToken().enqueue(new AuthTokenCallback(accountStore, singleEmitter));
    }
}
