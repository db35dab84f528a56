/*
 * Shared error consumer that casts its input to Throwable and does nothing with it.
 */
package app.ui.callbacks;

public final class IgnoreErrorConsumer implements io.reactivex.functions.Consumer {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
    }
}
