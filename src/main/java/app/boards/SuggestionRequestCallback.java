/*
 * Stores each response body on the repository under its lock. Failures go straight to the callback
 * without touching the stored value.
 */
package app.boards;

import retrofit2.Call;

import sandbox.art.sandbox.api.models.SuggestedModel;
import sandbox.art.sandbox.repositories.BoardsRepository;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionRequestCallback implements Callback<SuggestedModel> {
    public final BoardsRepository repository;
    public final ResultCallback callback;

    public SuggestionRequestCallback(BoardsRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<SuggestedModel> call, Response<SuggestedModel> response) {
        // The lock keeps the null check and the store together, so two responses can't both see
        // null. The first is delivered and stored, and a later one only replaces the stored value.
        // A null body is delivered and leaves the field null, so the next response is delivered
        // too.
        synchronized (repository.suggestionsLock) {
            // only the first received suggestions are delivered to the callback
            if (repository.suggestions == null) {
                callback.onResult(response.body(), null);
            }

            repository.suggestions = response.body();
        }
    }

    @Override
    public void onFailure(Call<SuggestedModel> call, Throwable error) {
        callback.onResult(null, error);
    }
}
