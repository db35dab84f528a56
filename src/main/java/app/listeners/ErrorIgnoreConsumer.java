package app.listeners;

import g.c.e0.d_2;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class ErrorIgnoreConsumer implements d_2 {
    /**
     * A shared stateless instance; reuse it instead of creating new ones.
     */
    public static final ErrorIgnoreConsumer INSTANCE = new ErrorIgnoreConsumer();

    // the error is deliberately ignored
    @Override
    public final void accept(Object obj) {
        int i = SettingsActivity.DEFAULT_MODE;
    }
}
