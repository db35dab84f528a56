package app.stats;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

/**
 * Stateless, so one shared instance serves every subscription. The acknowledgement is not used.
 */
public final class BoardsStatsAckConsumer implements g.c.e0.d_2 {
    public static final BoardsStatsAckConsumer INSTANCE = new BoardsStatsAckConsumer();

    @Override
    public final void accept(Object obj) {
        AcknowledgedModel acknowledgedModel = (AcknowledgedModel) obj;
    }
}
