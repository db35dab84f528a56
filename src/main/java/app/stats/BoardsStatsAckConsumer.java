/*
 * Success handler for board-event uploads from StatsManager: it casts the AcknowledgedModel reply
 * and takes no further action.
 */
package app.stats;

import sandbox.art.sandbox.api.models.AcknowledgedModel;
import io.reactivex.functions.Consumer;

public final class BoardsStatsAckConsumer implements Consumer {
    public static final BoardsStatsAckConsumer INSTANCE = new BoardsStatsAckConsumer();

    @Override
    public final void accept(Object obj) {
        AcknowledgedModel acknowledgedModel = (AcknowledgedModel) obj;
    }
}
