/*
 * Stateless no-op consumer. INSTANCE is one shared copy, so callers need not create their own.
 */
package app.listeners;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoreConsumer implements Consumer {
    public static final ErrorIgnoreConsumer INSTANCE = new ErrorIgnoreConsumer();

    // the error is deliberately ignored
    @Override
    public final void accept(Object obj) {
    }
}
