/*
 * A shared RxJava consumer that takes an AcknowledgedModel result and drops it. The cast throws
 * ClassCastException for any other type.
 */
package app.listeners;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

public final class IgnoreAcknowledgedConsumer implements io.reactivex.functions.Consumer {
    public static final IgnoreAcknowledgedConsumer instance = new IgnoreAcknowledgedConsumer();

    @Override
    public final void accept(Object obj) {
        // The acknowledgement result is not used.
        AcknowledgedModel model = (AcknowledgedModel) obj;
    }
}
