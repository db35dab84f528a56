/*
 * Error handler for preset-stats uploads: it casts the Throwable and takes no other action.
 */
package app.stats;

import io.reactivex.functions.Consumer;

public final class PresetStatsErrorConsumer implements Consumer {
    public static final PresetStatsErrorConsumer INSTANCE = new PresetStatsErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
    }
}
