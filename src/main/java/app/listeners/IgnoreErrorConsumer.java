package app.listeners;

/**
 * Shared instance; the accepted value is dropped.
 */
public final class IgnoreErrorConsumer implements g.c.e0.d_2 {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public void accept(Object t) {

    }
}
