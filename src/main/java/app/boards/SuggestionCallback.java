package app.boards;

import k.b_2;

import sandbox.art.sandbox.api.models.SuggestedModel;

/**
 * Forwards suggestions to the callback. The task argument is accepted but not kept.
 */
public class SuggestionCallback implements k.d_2<SuggestedModel> {
    public final ResultCallback callback;

    public SuggestionCallback(SuggestionRefreshTask task, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(b_2<SuggestedModel> call, k.n<SuggestedModel> response) {
        SuggestedModel model = response.b;
        // An unsuccessful response or an empty body reports nothing, so the callback is not
        // called.
        if (response.a() && model != null) {
            callback.onResult(model, null);
        }
    }

    @Override
    public void b(b_2<SuggestedModel> call, Throwable error) {
        callback.onResult(null, error);
    }
}
