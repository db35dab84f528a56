/*
 * Shared RxJava consumer that accepts any value and ignores it.
 */
package app.listeners;

public final class IgnoreErrorConsumer implements io.reactivex.functions.Consumer {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public void accept(Object t) {

    }
}
