package app.crash;

/**
 * Holds no state, so one shared instance serves every use.
 */
public final class AcknowledgedConsumer implements g.c.e0.d_2 {
    public static final AcknowledgedConsumer INSTANCE = new AcknowledgedConsumer();

    // the acknowledgement needs no handling
    @Override // g.c.e0.d_2
    public final void accept(Object o) {
    }
}
