/*
 * Shared no-op Rx consumer: any value passed to accept, null included, is discarded.
 */
package app.listeners;

import io.reactivex.functions.Consumer;

public final class MainScreenIgnoreConsumer implements Consumer {
    public static final MainScreenIgnoreConsumer INSTANCE = new MainScreenIgnoreConsumer();

    @Override
    public final void accept(Object obj) {
    }
}
