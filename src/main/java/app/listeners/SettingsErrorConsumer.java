package app.listeners;

import io.reactivex.functions.Consumer;

import m.a.a_2;

import sandbox.art.sandbox.activities.SettingsActivity;

/**
 * Error handler for a settings sync: the error goes to a_2.c first, then to the activity's
 * onSyncFailure.
 */
public final class SettingsErrorConsumer implements Consumer<Throwable> {
    public final SettingsActivity activity;

    public SettingsErrorConsumer(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Throwable error) {
        a_2.c(error);
        activity.onSyncFailure(error);
    }
}
