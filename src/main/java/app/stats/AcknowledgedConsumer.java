/*
 * Success handler for the boards-states upload: it casts the AcknowledgedModel reply and takes no
 * other action.
 */
package app.stats;

import sandbox.art.sandbox.api.models.AcknowledgedModel;
import io.reactivex.functions.Consumer;

public final class AcknowledgedConsumer implements Consumer {
    public static final AcknowledgedConsumer INSTANCE = new AcknowledgedConsumer();

    @Override
    public final void accept(Object obj) {
        AcknowledgedModel acknowledgedModel = (AcknowledgedModel) obj;
    }
}
