package app.stats;

/**
 * Stateless, so one shared instance serves every subscription. The error is ignored.
 */
public final class PresetStatsErrorConsumer implements g.c.e0.d_2 {
    public static final PresetStatsErrorConsumer INSTANCE = new PresetStatsErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
    }
}
