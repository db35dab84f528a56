package app.crash;

/**
 * Holds no state, so one shared instance serves every use.
 */
public final class AcknowledgedConsumer implements io.reactivex.functions.Consumer {
    public static final AcknowledgedConsumer INSTANCE = new AcknowledgedConsumer();

    // the acknowledgement needs no handling
    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
    }
}
