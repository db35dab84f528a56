package app.boards;

import k.b_2;

import sandbox.art.sandbox.api.models.SuggestedModel;
import sandbox.art.sandbox.repositories.BoardsRepository;

public class SuggestionRequestCallback implements k.d_2<SuggestedModel> {
    public final BoardsRepository repository;
    public final ResultCallback callback;

    public SuggestionRequestCallback(BoardsRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void a(b_2<SuggestedModel> call, k.n<SuggestedModel> response) {
        // The lock makes the null check and the store one step, so two concurrent responses cannot
        // both see null.
        synchronized (repository.suggestionsLock) {
            // only the first received suggestions are delivered to the callback
            if (repository.suggestions == null) {
                callback.onResult(response.b, null);
            }

            // Later responses still replace the stored value silently. A null body leaves it null,
            // so a following response is delivered again.
            repository.suggestions = response.b;
        }
    }

    @Override
    public void b(b_2<SuggestedModel> call, Throwable error) {
        // Failures always reach the callback, even after suggestions were delivered.
        callback.onResult(null, error);
    }
}
