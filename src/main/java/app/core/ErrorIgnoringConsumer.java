/*
 * Shared error consumer for subscribe calls; it casts the Throwable and then drops it without
 * reporting.
 */
package app.core;

public final class ErrorIgnoringConsumer implements io.reactivex.functions.Consumer {
    public static final ErrorIgnoringConsumer instance = new ErrorIgnoringConsumer();

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
    }
}
