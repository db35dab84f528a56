/*
 * Handles the second step of a suggestion refresh. Once the client supplies the restricted API, it
 * builds the suggestions request for name and limit, stores it on the repository as
 * suggestionsCall, and enqueues it with a SuggestionCallback.
 */
package app.boards;

import app.api.client.ApiCallback;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class SuggestionLoader implements ApiCallback {
    public final SuggestionRefreshTask task;
    public final String name;
    public final int limit;
    public final ResultCallback callback;

    public SuggestionLoader(SuggestionRefreshTask task, String name, int limit, ResultCallback callback) {
        this.task = task;
        this.name = name;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object o, Throwable error) {
        SuggestionRefreshTask task = this.task;
        String name = this.name;
        int limit = this.limit;
        ResultCallback callback = this.callback;
        SandboxRestrictedAPI api = (SandboxRestrictedAPI) o;
        if (api != null) {
            task.repository.suggestionsCall = api.getSuggestions(name, limit);
            task.repository.suggestionsCall.enqueue(new SuggestionCallback(task, callback));
        } else if (error != null) {
            callback.onResult(null, error);
        }
    }
}
