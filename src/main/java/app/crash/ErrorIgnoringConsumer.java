/*
 * Shared RxJava Consumer that does nothing with whatever value it is given.
 */
package app.crash;

public final class ErrorIgnoringConsumer implements io.reactivex.functions.Consumer {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    // errors are ignored
    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
    }
}
