/*
 * Error handler for board-event uploads from StatsManager: it casts the Throwable and otherwise
 * drops it.
 */
package app.stats;

import io.reactivex.functions.Consumer;

public final class BoardsStatsErrorConsumer implements Consumer {
    public static final BoardsStatsErrorConsumer INSTANCE = new BoardsStatsErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
    }
}
