package app.listeners;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.MainScreenActivity;

/**
 * Shared stateless consumer; whatever value it receives is dropped.
 */
public final class IgnoreErrorConsumer2 implements Consumer {
    public static final IgnoreErrorConsumer2 INSTANCE = new IgnoreErrorConsumer2();

    @Override
    public final void accept(Object obj) {
        int i = MainScreenActivity.DEFAULT_INDEX2;
    }
}
