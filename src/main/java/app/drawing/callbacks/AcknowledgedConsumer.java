/*
 * A single shared consumer for acknowledgement results; accept takes the model and does nothing
 * with it, so callers can subscribe without a custom success handler.
 */
package app.drawing.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.api.models.AcknowledgedModel;

public final class AcknowledgedConsumer implements Consumer<AcknowledgedModel> {

    /**
     * One stateless instance serves every subscriber.
     */
    public static final AcknowledgedConsumer instance = new AcknowledgedConsumer();

    @Override
    public void accept(AcknowledgedModel acknowledgedModel) {
    }
}
