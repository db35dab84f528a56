/*
 * Consumes the store-navigation report result by casting it to AcknowledgedModel and otherwise
 * ignoring it.
 */
package app.ui;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

public final class ReviewResultHandler implements io.reactivex.functions.Consumer {
    public static final ReviewResultHandler INSTANCE = new ReviewResultHandler();

    @Override
    public final void accept(Object result) {
        AcknowledgedModel res = (AcknowledgedModel) result;
    }
}
