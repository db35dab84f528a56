package app.listeners;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

import app.api.client.ApiClient;

/**
 * Error handler for a main-screen request: the error goes to Timber.e, then the ApiClient is told the
 * request failed.
 */
public final class MainScreenErrorConsumer implements Consumer<Throwable> {
    public final ApiClient view;

    public MainScreenErrorConsumer(ApiClient view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable throwable) {
        Timber.e(throwable);
        view.reset();
    }
}
