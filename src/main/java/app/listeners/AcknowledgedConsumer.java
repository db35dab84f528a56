/*
 * A shared success handler that accepts an AcknowledgedModel and does nothing with it.
 */
package app.listeners;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

public final class AcknowledgedConsumer implements Consumer<AcknowledgedModel> {
    /**
     * This one stateless instance can serve every subscriber.
     */
    public static final AcknowledgedConsumer instance = new AcknowledgedConsumer();

    @Override
    public final void accept(AcknowledgedModel model) {
    }
}
