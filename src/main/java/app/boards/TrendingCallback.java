/*
 * Receives the restricted API, requests count trending boards and passes the outcome to
 * SuggestionRequestCallback, which reports to the given ResultCallback.
 */
package app.boards;

import app.api.client.ApiCallback;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.BoardsRepository;

public final class TrendingCallback implements ApiCallback {
    public final BoardsRepository repository;
    public final int count;
    public final ResultCallback callback;

    public TrendingCallback(
            BoardsRepository repository,
            int count,
            ResultCallback callback) {
        this.repository = repository;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result, Throwable error) {
        // The error argument is not read, and the result is cast to the API type.
        SandboxRestrictedAPI api = (SandboxRestrictedAPI) result;
        // With a null API no request is made and the callback is never called; otherwise the call
        // is stored on the repository before it is enqueued.
        if (api != null) {
            (repository.trendingCall = api.getTrending(this.count))
                    .enqueue(new SuggestionRequestCallback(repository, this.callback));
        }
    }
}
