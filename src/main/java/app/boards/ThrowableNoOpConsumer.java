/*
 * Shared error handler for fire-and-forget subscriptions such as the hints report; one instance
 * serves every caller because it holds no state.
 */
package app.boards;

import io.reactivex.functions.Consumer;

public final class ThrowableNoOpConsumer implements Consumer {
    public static final ThrowableNoOpConsumer INSTANCE = new ThrowableNoOpConsumer();

    @Override
    public final void accept(Object obj) {
        // errors are deliberately ignored
        Throwable error = (Throwable) obj;
    }
}
