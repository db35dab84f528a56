/*
 * Shared RxJava consumer that casts each emitted value to AcknowledgedModel and does nothing else
 * with it.
 */
package app.core;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

public final class AcknowledgedConsumer implements io.reactivex.functions.Consumer {
    public static final AcknowledgedConsumer instance = new AcknowledgedConsumer();

    @Override
    public final void accept(Object o) {
        AcknowledgedModel model = (AcknowledgedModel) o;
    }
}
