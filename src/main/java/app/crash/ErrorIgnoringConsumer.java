package app.crash;

/**
 * Holds no state, so one shared instance serves every use.
 */
public final class ErrorIgnoringConsumer implements g.c.e0.d_2 {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    // errors are ignored
    @Override // g.c.e0.d_2
    public final void accept(Object o) {
    }
}
