package app.stats;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

/**
 * Stateless, so one shared instance serves every subscription. The acknowledgement is not used.
 */
public final class AcknowledgedConsumer implements g.c.e0.d_2 {
    public static final AcknowledgedConsumer INSTANCE = new AcknowledgedConsumer();

    @Override
    public final void accept(Object obj) {
        AcknowledgedModel acknowledgedModel = (AcknowledgedModel) obj;
    }
}
