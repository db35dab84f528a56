/*
 * Runnable that, when StatsManager exists, gathers colored-board states through
 * ColoredBoardsCollector as a Single and submits them with SubmitBoardsStatesConsumer, sending
 * errors to PresetStatsErrorConsumer.
 */
package app.core;

import app.boards.SingleIoTransformer;
import app.stats.ColoredBoardsCollector;
import app.stats.PresetStatsErrorConsumer;
import app.stats.StatsManager;
import app.stats.SubmitBoardsStatesConsumer;

public final class PendingFetchRunner implements Runnable {
    public static final PendingFetchRunner instance = new PendingFetchRunner();

    @Override
    public final void run() {
        StatsManager manager = StatsManager.instance;
        // While StatsManager.instance is null the run does nothing, and nothing is queued for
        // later.
        if (manager != null) {
            ColoredBoardsCollector collector = new ColoredBoardsCollector(manager);
            io.reactivex.Single.fromCallable(collector).compose(SingleIoTransformer.instance)
                    .subscribe(new SubmitBoardsStatesConsumer(manager), PresetStatsErrorConsumer.INSTANCE);
        }
    }
}
