/*
 * Forwards a successful, non-empty suggestions response, or a transport failure, from Retrofit to
 * the ResultCallback.
 */
package app.boards;

import retrofit2.Call;

import sandbox.art.sandbox.api.models.SuggestedModel;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionCallback implements Callback<SuggestedModel> {
    public final ResultCallback callback;

    public SuggestionCallback(SuggestionRefreshTask task, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<SuggestedModel> call, Response<SuggestedModel> response) {
        SuggestedModel model = response.body();
        // An HTTP error status or a null body takes neither path, so the callback then hears
        // nothing.
        if (response.isSuccessful() && model != null) {
            callback.onResult(model, null);
        }
    }

    @Override
    public void onFailure(Call<SuggestedModel> call, Throwable error) {
        callback.onResult(null, error);
    }
}
