/*
 * Success handler for preset-event uploads from StatsManager.flushIfNeeded: it casts the
 * AcknowledgedModel reply and does nothing more.
 */
package app.stats;

import sandbox.art.sandbox.api.models.AcknowledgedModel;
import io.reactivex.functions.Consumer;

public final class PresetsStatesAckConsumer implements Consumer {
    public static final PresetsStatesAckConsumer INSTANCE = new PresetsStatesAckConsumer();

    @Override
    public final void accept(Object obj) {
        AcknowledgedModel acknowledgedModel = (AcknowledgedModel) obj;
    }
}
