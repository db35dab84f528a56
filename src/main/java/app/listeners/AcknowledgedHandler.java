/*
 * A shared stateless Consumer, used as a success handler, that casts each emitted item to
 * AcknowledgedModel and does nothing else.
 */
package app.listeners;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

// Ignores the acknowledgement response
public final class AcknowledgedHandler implements io.reactivex.functions.Consumer {
    public static final AcknowledgedHandler INSTANCE = new AcknowledgedHandler();

    @Override
    public final void accept(Object obj) {
        AcknowledgedModel model = (AcknowledgedModel) obj;
    }
}
