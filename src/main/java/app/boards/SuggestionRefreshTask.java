/*
 * Starts a suggestions request each time the timer runs it, by asking the repository's ApiClient
 * for the restricted API and passing a SuggestionLoader. The label becomes the request's name, and
 * retries is passed on as the limit argument of getSuggestions.
 */
package app.boards;

import java.util.TimerTask;

import app.api.client.ApiClient;

import sandbox.art.sandbox.repositories.BoardsRepository;

public class SuggestionRefreshTask extends TimerTask {
    public final BoardsRepository repository;
    public final String label;
    public final int retries;
    public final ResultCallback callback;

    public SuggestionRefreshTask(BoardsRepository repository, String label, int retries, ResultCallback callback) {
        this.repository = repository;
        this.label = label;
        this.retries = retries;
        this.callback = callback;
    }

    @Override
    public void run() {
        ApiClient apiClient = repository.apiClient;
        String label = this.label;
        int retries = this.retries;
        ResultCallback callback = this.callback;
        apiClient.requestRestrictedApi(new SuggestionLoader(this, label, retries, callback));
    }
}
