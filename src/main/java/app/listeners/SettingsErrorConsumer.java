package app.listeners;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

import sandbox.art.sandbox.activities.SettingsActivity;

/**
 * Error handler for a settings sync: the error goes to Timber.e first, then to the activity's
 * onSyncFailure.
 */
public final class SettingsErrorConsumer implements Consumer<Throwable> {
    public final SettingsActivity activity;

    public SettingsErrorConsumer(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Throwable error) {
        Timber.e(error);
        activity.showError(error);
    }
}
