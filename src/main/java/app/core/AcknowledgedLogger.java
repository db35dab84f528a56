/*
 * Shared RxJava consumer that casts each value to AcknowledgedModel and reads
 * SBApplication.logLevel, then takes no further action with either.
 */
package app.core;

import sandbox.art.sandbox.api.models.AcknowledgedModel;
import sandbox.art.sandbox.application.SBApplication;

public final class AcknowledgedLogger implements io.reactivex.functions.Consumer {
    public static final AcknowledgedLogger instance = new AcknowledgedLogger();

    @Override
    public final void accept(Object o) {
        AcknowledgedModel model = (AcknowledgedModel) o;
        int logLevel = SBApplication.logLevel;
    }
}
