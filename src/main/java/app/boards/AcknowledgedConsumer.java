/*
 * Shared, stateless success consumer that casts each value to AcknowledgedModel and discards it,
 * for calls whose reply is not needed.
 */
package app.boards;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.api.models.AcknowledgedModel;

public final class AcknowledgedConsumer implements Consumer {
    public static final AcknowledgedConsumer INSTANCE = new AcknowledgedConsumer();

    @Override
    public final void accept(Object obj) {
        AcknowledgedModel acknowledgedModel = (AcknowledgedModel) obj;
    }
}
